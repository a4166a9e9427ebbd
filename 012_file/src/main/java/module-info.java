/**
 * Windows file module, using JNA and exporting its file package.
 */
module zoho.toolkit.win.file {
    requires com.sun.jna;
    requires com.sun.jna.platform;
    requires static lombok;
    requires java.logging;
    requires zoho.toolkit.commons;

    exports com.zoho.toolkit.win.file;
}
