/*
 * Color helpers: a CIEDE2000 difference between two Lab colors, an HSV-based darkening, a weighted
 * brightness test, and shared state-set arrays for building state lists.
 */
package com.mivorio.dev623844.app815284;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * Each array holds L, a and b in that order. Hue angles are worked in radians, and the weights
     * kl, kc and kh are all 1. Identical inputs give 0, and the result grows with the perceived
     * difference.
     */
    public static double ciede2000(double[] lab1, double[] lab2) {
        double L1 = lab1[0];
        double a1 = lab1[1];
        double b1 = lab1[2];
        double L2 = lab2[0];
        double a2 = lab2[1];
        double b2 = lab2[2];

        double avgLPrime = (L1 + L2) / 2.0;
        double C1 = Math.sqrt(a1 * a1 + b1 * b1);
        double C2 = Math.sqrt(a2 * a2 + b2 * b2);
        double avgC = (C1 + C2) / 2.0;
        // G scales a up for low-chroma colors. At avgC 0 it is 0.5, so a is multiplied by 1.5, and
        // it falls toward 0 as avgC grows far past 25.
        double G = 0.5 * (1 - Math.sqrt(Math.pow(avgC, 7) / (Math.pow(avgC, 7) + Math.pow(25, 7))));
        double a1Prime = a1 * (1 + G);
        double a2Prime = a2 * (1 + G);
        double C1Prime = Math.sqrt(a1Prime * a1Prime + b1 * b1);
        double C2Prime = Math.sqrt(a2Prime * a2Prime + b2 * b2);
        double avgCPrime = (C1Prime + C2Prime) / 2.0;

        // atan2 gives -π to π; adding 2π to negative results puts each hue in 0 to 2π.
        double h1Prime = Math.atan2(b1, a1Prime) + (Math.atan2(b1, a1Prime) < 0 ? 1 : 0) * 2 * Math.PI;
        double h2Prime = Math.atan2(b2, a2Prime) + (Math.atan2(b2, a2Prime) < 0 ? 1 : 0) * 2 * Math.PI;
        // When the two hues are more than π apart, the mean is taken around the wrap point and
        // kept in the range 0 to 2π.
        double avgHPrime = Math.abs(h1Prime - h2Prime) > Math.PI ? (h1Prime + h2Prime + (h1Prime + h2Prime < 2 * Math.PI ? 2 : -2) * Math.PI) / 2.0 : (h1Prime + h2Prime) / 2.0;

        double T = 1 - 0.17 * Math.cos(avgHPrime - Math.PI / 6.0) + 0.24 * Math.cos(2 * avgHPrime) + 0.32 * Math.cos(3 * avgHPrime + Math.PI / 30) - 0.2 * Math.cos(4 * avgHPrime - 63 * Math.PI / 180);

        // The hue difference is wrapped into -π to π. Hues 0.1 and 6.0 are 5.9 apart, and since h2
        // is larger the result is 5.9 - 2π, about -0.38.
        double deltahPrime = Math.abs(h1Prime - h2Prime) <= Math.PI ? h2Prime - h1Prime : h2Prime <= h1Prime ? h2Prime - h1Prime + 2 * Math.PI : h2Prime - h1Prime - 2 * Math.PI;

        double deltaLPrime = L2 - L1;
        double deltaCPrime = C2Prime - C1Prime;
        double deltaHPrime = 2 * Math.sqrt(C1Prime * C2Prime) * Math.sin(deltahPrime / 2.0);

        double Sl = 1 + 0.015 * (avgLPrime - 50) * (avgLPrime - 50) / Math.sqrt(20 + (avgLPrime - 50) * (avgLPrime - 50));
        double Sc = 1 + 0.045 * avgCPrime;
        double Sh = 1 + 0.015 * avgCPrime * T;

        // deltaTheta peaks at 30 degrees, expressed in radians, when the mean hue is 275 degrees,
        // and Rt uses it to couple the chroma and hue differences.
        double deltaTheta = 30 * Math.PI / 180 * Math.exp(-((180 / Math.PI * avgHPrime - 275) / 25) * ((180 / Math.PI * avgHPrime - 275) / 25));
        double Rc = 2 * Math.sqrt(Math.pow(avgCPrime, 7) / (Math.pow(avgCPrime, 7) + Math.pow(25, 7)));
        double Rt = -Rc * Math.sin(2 * deltaTheta);

        double kl = 1;
        double kc = 1;
        double kh = 1;

        return Math.sqrt(
            Math.pow(deltaLPrime / (kl * Sl), 2) +
            Math.pow(deltaCPrime / (kc * Sc), 2) +
            Math.pow(deltaHPrime / (kh * Sh), 2) +
            Rt * (deltaCPrime / (kc * Sc)) * (deltaHPrime / (kh * Sh))
        );
    }

    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Lowers the value by a fifth, so a value of 1.0 becomes 0.8. HSVToColor returns an opaque
        // color, so any alpha in the input is lost.
        hsv[2] *= 0.8f;

        return Color.HSVToColor(hsv);
    }

    public static boolean isDark(int color) {
        final int red   = Color.red(color);
        final int green = Color.green(color);
        final int blue  = Color.blue(color);

        // Perceived brightness below 130 (130 * 130 = 16900) counts as dark
        final int brightness = (int) (red * red * 0.241 + green * green * 0.691 + blue * blue * 0.068);
        // White scores 65025 and is not dark; pure blue scores about 4421 and is dark.
        return brightness < 16900;
    }

    /**
     * A negative attribute means the state must be absent. STATE_EMPTY matches any state, so it
     * belongs last in a state list.
     */
    static final int[] STATE_NOT_ENABLED     = new int[]{-android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED         = new int[]{android.R.attr.state_focused};
    static final int[] STATE_ACTIVATED       = new int[]{android.R.attr.state_activated};
    static final int[] STATE_PRESSED         = new int[]{android.R.attr.state_pressed};
    static final int[] STATE_CHECKED         = new int[]{android.R.attr.state_checked};
    static final int[] STATE_SELECTED        = new int[]{android.R.attr.state_selected};
    static final int[] STATE_UNPRESSED_UNFOCUSED = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
    static final int[] STATE_EMPTY           = new int[]{};
    static final int[] STATE_PRESSED_ENABLED = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED_ENABLED = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] STATE_CHECKED_ENABLED = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] STATE_SELECTED_ENABLED = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
}
