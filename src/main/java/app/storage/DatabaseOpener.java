/*
 * Opens a SupportDatabase from the settings carried by a PrefString.
 */
package app.storage;

public interface DatabaseOpener {
    SupportDatabase openDatabase(PrefString configuration);
}
