/*
 * Holds the balance rules for stat points and weight classes as pure static helpers. A packed
 * points value keeps unspent points, limited to 0..999, in its last three decimal digits, and
 * speed points in the thousands. For example, packPoints(12, 3) gives 3012, which unpacks to 12
 * available and 3 speed.
 */
package com.example.boxingprogression;

public final class BoxingBalance {
    private BoxingBalance() {
    }

    public static int packPoints(int points, int speedPoints) {
        return Math.max(0, Math.min(999, points))
                + Math.max(0, speedPoints) * 1000;
    }

    public static int unpackAvailable(int value) {
        return Math.floorMod(value, 1000);
    }

    public static int unpackSpeed(int value) {
        return Math.max(0, value / 1000);
    }

    public static String speedLabel(int value) {
        return "Speed: " + unpackSpeed(value) + " (+1)";
    }

    public static Runnable speedAction() {
        return () -> BoxingNetwork.sendSpendStat(3);
    }

    public static String statName(int statId) {
        return switch (statId) {
            case 0 -> "health";
            case 1 -> "power";
            case 2 -> "defense";
            case 3 -> "speed";
            default -> null;
        };
    }

    /**
     * Rows are weight classes 0..4 and columns are stat ids in statName order (health, power,
     * defense, speed). boostText repeats these rows as text, so the two must be changed together.
     */
    public static int weightBonus(int weightClass, int statId) {
        final int[][] BONUSES = {
            {0, 1, 2, 7},
            {1, 2, 3, 4},
            {2, 3, 3, 2},
            {3, 4, 2, 1},
            {5, 3, 2, 0}
        };
        // An out-of-range class or stat gives a bonus of 0 instead of throwing.
        if (weightClass < 0 || weightClass >= BONUSES.length || statId < 0 || statId >= 4) {
            return 0;
        }
        return BONUSES[weightClass][statId];
    }

    public static String boostText(int weightClass) {
        return switch (weightClass) {
            case 0 -> "(+0H +1P +2D +7S)";
            case 1 -> "(+1H +2P +3D +4S)";
            case 2 -> "(+2H +3P +3D +2S)";
            case 3 -> "(+3H +4P +2D +1S)";
            case 4 -> "(+5H +3P +2D +0S)";
            default -> "(no bonus)";
        };
    }
}
