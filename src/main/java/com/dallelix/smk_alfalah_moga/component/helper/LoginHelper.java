package com.dallelix.smk_alfalah_moga.component.helper;

public class LoginHelper {
}
