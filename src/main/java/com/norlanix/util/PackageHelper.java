package com.norlanix.util;

/**
 * Version of an installed package (the startup's name for AppUtil).
 */
public final class PackageHelper extends AppUtil {
}
