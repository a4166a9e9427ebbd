/**
 * Exports every package, internal included, to any module that reads this one.
 */
module zoho.toolkit.commons {
    exports com.zoho.toolkit.commons;
    exports com.zoho.toolkit.commons.file;
    exports com.zoho.toolkit.commons.function;
    exports com.zoho.toolkit.commons.internal;
}
