// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    /** Host side: the buttons, and how many times the widgets were built. */
    public final List<Button> buttons = new ArrayList<>();
    public int builds;

    /**
     * The title is dropped here; the real Screen keeps it.
     */
    protected Screen(Component title) {
    }

    /** Sets the size, then builds the widgets. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = new Font();
        m_232761_();
    }

    protected void m_7856_() {
    }

    protected void m_232761_() {
        buttons.clear();
        builds++;
        m_7856_();
    }

    protected <T extends Button> T m_142416_(T widget) {
        buttons.add(widget);
        return widget;
    }

    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : buttons) {
            graphics.m_280509_(button.x, button.y, button.x + button.width, button.y + button.height, 0xFF777777);
        }
    }

    public boolean m_7043_() { return true; }
}
