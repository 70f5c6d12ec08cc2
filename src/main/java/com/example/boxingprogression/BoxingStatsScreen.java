/*
 * Shows a player's boxing progression in a centered panel with three tabs: an overview, a
 * skill-point tab and a weight-class tab. The layout is built in m_7856_ and drawn again in
 * m_88315_, so both compute the same panel geometry. Each button gets an empty message, and its
 * text is stored as a ButtonLabel and painted on top after the widgets. Skill and class clicks
 * only send requests through BoxingNetwork. The shown stats snapshot is fixed for the life of the
 * screen.
 */
package com.example.boxingprogression;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BoxingStatsScreen extends Screen {
    private static final int TAB_OVERVIEW = 0;
    private static final int TAB_SKILLS = 1;
    private static final int TAB_CLASSES = 2;

    private final BoxingNetwork.StatsSnapshotMessage stats;
    private final List<ButtonLabel> buttonLabels = new ArrayList<>();
    /**
     * Static, so the last chosen tab is reused when a new screen instance is opened.
     */
    private static int lastTab = TAB_OVERVIEW;

    private int tab;

    private BoxingStatsScreen(BoxingNetwork.StatsSnapshotMessage stats) {
        super(Component.m_237113_("Boxing Progression"));
        this.stats = stats;
        this.tab = lastTab;
    }

    public static void open(BoxingNetwork.StatsSnapshotMessage message) {
        Minecraft.m_91087_().m_91152_(new BoxingStatsScreen(message));
    }

    @Override
    protected void m_7856_() {
        // The label list is refilled on every layout pass; without clearing, old labels would
        // stack on top of the new buttons.
        buttonLabels.clear();
        // The panel is clamped to 350..620 by 270..340. For example, a width of 400 gives max(350,
        // 372) = 372 and x = 14. A width under 378 still yields 350, so x can go negative.
        int panelW = Math.min(620, Math.max(350, f_96543_ - 28));
        int panelH = Math.min(340, Math.max(270, f_96544_ - 20));
        int x = (f_96543_ - panelW) / 2;
        int y = (f_96544_ - panelH) / 2;
        // The nav column narrows to 100 on panels under 500 wide so the content area keeps room.
        int nav = panelW < 500 ? 100 : 124;
        int header = 34;

        String overviewText = tab == TAB_OVERVIEW ? "> Overview" : "Overview";
        String skillsText = tab == TAB_SKILLS ? "> Skills" : "Skill Points";
        String classText = tab == TAB_CLASSES ? "> Classes" : "Classes";
        addButton(overviewText, x + 10, y + header + 18, nav - 20, 26, () -> switchTab(TAB_OVERVIEW));
        addButton(skillsText, x + 10, y + header + 50, nav - 20, 26, () -> switchTab(TAB_SKILLS));
        addButton(classText, x + 10, y + header + 82, nav - 20, 26, () -> switchTab(TAB_CLASSES));

        // Passing null to the same call that opens this screen leaves it with no screen.
        addButton("X", x + panelW - 30, y + 7, 20, 20, () -> Minecraft.m_91087_().m_91152_(null));

        int cx = x + nav + 16;
        int cw = panelW - nav - 30;
        int cy = y + header + 16;

        // Only the skills and classes tabs add buttons beyond the nav and close buttons. The
        // overview is text drawn in drawOverview.
        if (tab == TAB_SKILLS) {
            int h = panelH < 300 ? 32 : 36;
            int gap = 6;
            int py = cy + 30;
            // The stat indices 0..3 sent here must match what the server expects for Health,
            // Power, Defense and Speed.
            addButton(skillButton("Health", stats.health, "+0.25 heart/pt"), cx, py, cw, h, () -> BoxingNetwork.sendSpendStat(0));
            addButton(skillButton("Power", stats.power, "+0.75% dmg/pt"), cx, py + h + gap, cw, h, () -> BoxingNetwork.sendSpendStat(1));
            addButton(skillButton("Defense", stats.defense, "+0.5% reduce/pt"), cx, py + (h + gap) * 2, cw, h, () -> BoxingNetwork.sendSpendStat(2));
            // Speed is not its own field. It is unpacked from the same points value that also
            // carries available points.
            addButton(skillButton("Speed", BoxingBalance.unpackSpeed(stats.points), "+0.4% speed/pt"), cx, py + (h + gap) * 3, cw, h, () -> BoxingNetwork.sendSpendStat(3));
        } else if (tab == TAB_CLASSES) {
            int h = panelH < 300 ? 28 : 30;
            int gap = 5;
            int py = cy + 30;
            // Five rows cover weights 0..4, the same indices that weightName and shortBoostText
            // name. The index is copied to a final local so each lambda sends its own weight.
            for (int i = 0; i < 5; i++) {
                final int weight = i;
                addButton(classButtonLabel(weight), cx, py + i * (h + gap), cw, h, () -> BoxingNetwork.sendWeightClass(weight));
            }
        }
    }

    private void switchTab(int newTab) {
        if (tab == newTab) return;
        tab = newTab;
        lastTab = newTab;
        // Called after the tab changes so the layout is built again with the new tab's buttons and
        // arrow markers.
        m_232761_();
    }

    private String skillButton(String name, int value, String effect) {
        // The suffix is "[+]" when at least one point is available and the stat is below MAX_STAT.
        // It is "[MAX]" when the stat is at or above MAX_STAT, and empty when no points are left.
        return name + " " + value + "/" + BoxingStats.MAX_STAT + "  " + effect + (BoxingBalance.unpackAvailable(stats.points) > 0 && value < BoxingStats.MAX_STAT ? "  [+]" : (value >= BoxingStats.MAX_STAT ? "  [MAX]" : ""));
    }

    private String classButtonLabel(int weight) {
        return (stats.weightClass == weight ? "[SELECTED] " : "") + weightName(weight) + "  " + shortBoostText(weight);
    }

    private static String shortBoostText(int weight) {
        return switch (weight) {
            case 0 -> "H+0 P+1 D+2 S+7";
            case 1 -> "H+1 P+2 D+3 S+4";
            case 2 -> "H+2 P+3 D+3 S+2";
            case 3 -> "H+3 P+4 D+2 S+1";
            case 4 -> "H+5 P+3 D+2 S+0";
            default -> "";
        };
    }

    /**
     * Buttons get a blank message, and their text goes into buttonLabels with the same bounds so
     * it can be centered over the button.
     */
    private void addButton(String label, int x, int y, int w, int h, Runnable action) {
        // Buttons get an empty message; their labels are drawn separately in drawButtonLabels.
        m_142416_(Button.m_253074_(Component.m_237113_(""), button -> action.run()).m_252987_(x, y, w, h).m_253136_());
        buttonLabels.add(new ButtonLabel(label, x, y, w, h));
    }

    private void drawText(GuiGraphics graphics, String text, int x, int y, int color) {
        graphics.m_280614_(this.f_96547_, Component.m_237113_(text), x, y, color, false);
    }

    private void drawCenteredText(GuiGraphics graphics, String text, int centerX, int y, int color) {
        int x = centerX - this.f_96547_.m_92895_(text) / 2;
        drawText(graphics, text, x, y, color);
    }

    private void drawButtonLabels(GuiGraphics graphics) {
        for (ButtonLabel label : buttonLabels) {
            int textX = label.x + (label.w - this.f_96547_.m_92895_(label.text)) / 2;
            // The 8 is the assumed text height, used to center the label vertically.
            int textY = label.y + (label.h - 8) / 2;
            drawText(graphics, label.text, textX, textY, 0xFFFFFF);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // Must match the geometry in m_7856_, or the text and boxes would not line up with the
        // buttons.
        int panelW = Math.min(620, Math.max(350, f_96543_ - 28));
        int panelH = Math.min(340, Math.max(270, f_96544_ - 20));
        int x = (f_96543_ - panelW) / 2;
        int y = (f_96544_ - panelH) / 2;
        int right = x + panelW;
        int bottom = y + panelH;
        int nav = panelW < 500 ? 100 : 124;
        int header = 34;
        int cx = x + nav + 16;
        int cw = panelW - nav - 30;
        int cy = y + header + 16;

        // The first rectangle is drawn 3px larger than the panel and acts as an outer border. The
        // later fills layer the panel, nav column, content area and header rule on top of it.
        graphics.m_280509_(x - 3, y - 3, right + 3, bottom + 3, 0xEE111111);
        graphics.m_280509_(x, y, right, bottom, 0xF0C9C9C9);
        graphics.m_280509_(x + 4, y + header, x + nav, bottom - 4, 0xF02B2F33);
        graphics.m_280509_(x + nav + 4, y + header, right - 4, bottom - 4, 0xE8E0E0E0);
        graphics.m_280509_(x + 4, y + header - 2, right - 4, y + header, 0xFF444444);

        drawCenteredText(graphics, "BOXING PROGRESSION", x + panelW / 2, y + 12, 0x333333);
        drawText(graphics, tab == TAB_OVERVIEW ? "OVERVIEW" : (tab == TAB_SKILLS ? "SKILL POINTS" : "WEIGHT CLASSES"), cx, cy, 0x333333);

        if (tab == TAB_OVERVIEW) {
            drawOverview(graphics, cx, cy + 18, cw);
        } else if (tab == TAB_SKILLS) {
            int avail = BoxingBalance.unpackAvailable(stats.points);
            drawText(graphics, "Available points: " + avail, cx, cy + 14, avail > 0 ? 0x2C7A2C : 0x555555);
            drawText(graphics, "Click a row to spend 1 point.", cx, bottom - 16, 0x555555);
        } else {
            drawText(graphics, "Current: " + weightName(stats.weightClass), cx, cy + 14, 0x555555);
            drawText(graphics, "H Health  P Power  D Defense  S Speed", cx, bottom - 16, 0x555555);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Labels are drawn after the buttons so they sit on top of them.
        drawButtonLabels(graphics);
    }

    private void drawOverview(GuiGraphics graphics, int x, int y, int w) {
        int avail = BoxingBalance.unpackAvailable(stats.points);
        int speed = BoxingBalance.unpackSpeed(stats.points);
        // A needed value of zero or less is treated as the top level, with no XP target shown.
        String need = stats.needed <= 0 ? "MAX LEVEL" : stats.xp + " / " + stats.needed + " XP";
        drawText(graphics, "Level " + stats.level, x, y, 0x222222);
        drawText(graphics, need, x + 64, y, 0x444444);

        int barY = y + 14;
        graphics.m_280509_(x, barY, x + w, barY + 8, 0xFF555555);
        // The long cast keeps w * xp from overflowing, and xp is capped at needed so the bar never
        // overfills. For example, w = 300, xp = 50 and needed = 200 give 300 * 50 / 200 = 75
        // pixels.
        int fill = stats.needed <= 0 ? w : (int) ((long) w * Math.min(stats.xp, stats.needed) / Math.max(1, stats.needed));
        // A fill of 2 or less is skipped. The right edge is kept at w - 1 so the green sits inside
        // the 1px dark border.
        if (fill > 2) graphics.m_280509_(x + 1, barY + 1, x + Math.min(w - 1, fill), barY + 7, 0xFF6AA84F);

        int box1 = y + 30;
        graphics.m_280509_(x, box1, x + w, box1 + 32, 0xFFEFEFEF);
        drawText(graphics, "Available Skill Points", x + 9, box1 + 5, 0x555555);
        drawText(graphics, String.valueOf(avail), x + 9, box1 + 18, avail > 0 ? 0x2C7A2C : 0x333333);

        int box2 = box1 + 39;
        graphics.m_280509_(x, box2, x + w, box2 + 36, 0xFFEFEFEF);
        drawText(graphics, "Weight Class", x + 9, box2 + 5, 0x555555);
        drawText(graphics, weightName(stats.weightClass) + "  " + shortBoostText(stats.weightClass), x + 9, box2 + 19, 0x333333);

        int box3 = box2 + 43;
        graphics.m_280509_(x, box3, x + w, box3 + 50, 0xFFEFEFEF);
        drawText(graphics, "Training Stats", x + 9, box3 + 5, 0x555555);
        // The second column starts at half the width, but never closer than 105px, so the
        // left-hand text has room.
        int colW = Math.max(105, w / 2);
        drawText(graphics, "Health " + stats.health, x + 9, box3 + 20, 0x333333);
        drawText(graphics, "Power " + stats.power, x + colW, box3 + 20, 0x333333);
        drawText(graphics, "Defense " + stats.defense, x + 9, box3 + 34, 0x333333);
        drawText(graphics, "Speed " + speed, x + colW, box3 + 34, 0x333333);
    }

    private static String weightName(int weight) {
        return switch (weight) {
            case 0 -> "Featherweight";
            case 1 -> "Lightweight";
            case 2 -> "Welterweight";
            case 3 -> "Middleweight";
            case 4 -> "Heavyweight";
            default -> "Unassigned";
        };
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Records a button's bounds and text so drawButtonLabels can paint the text after the buttons
     * render.
     */
    private static final class ButtonLabel {
        final String text;
        final int x;
        final int y;
        final int w;
        final int h;

        ButtonLabel(String text, int x, int y, int w, int h) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
}
