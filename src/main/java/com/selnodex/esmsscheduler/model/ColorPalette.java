package com.selnodex.esmsscheduler.model;

/**
 * Colours for the round letter avatars: one fixed colour per letter, A (0) to Z (25).
 */
public class ColorPalette {

    static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFBC02D, 0xFFFFA000, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B,
            0xFFD32F2F, 0xFFC2185B, 0xFF7B1FA2, 0xFF512DA8, 0xFF303F9F, 0xFF1976D2,
            0xFF0097A7, 0xFF388E3C
    };

    public ColorPalette() {
    }

    /**
     * Returns the colour of a letter position, 0 to 25. Any other index wraps around the palette.
     */
    public int getColor(int index) {
        // Math.abs after % keeps negative indexes in range, so it never throws: -1 % 26 is -1,
        // giving index 1.
        return COLORS[Math.abs(index % COLORS.length)];
    }
}
