package com.download.get;

/**
 * Custom class to store entire data to display in melody listing dialogs
 */
final class MelodyItem {
    final RingtonePreference owner;
    /**
     * Melody title for displaying in listing dialogs
     */
    public String title;

    /**
     * Value identifying the melody
     */
    public String value;

    public MelodyItem(RingtonePreference owner, String title, String value) {
        this.owner = owner;

        this.title = title;
        // Matching in ToggleListener and MelodyAdapter compares value, never title.
        this.value = value;
    }
}
