/*
 * Static helper that takes the main activity as its only argument and holds no fields.
 */
package com.welvono.fsci.view.main;

public class MainActivityBackupHelper {

    public static void saveToFirebase(MainActivity activity) {
    }
}
