/*
 * Stand-in for the MaterialStyledDialogs library (com.github.javiersantos:MaterialStyledDialogs),
 * which is not served by any registry reachable here. Only the value the app uses.
 */
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}
