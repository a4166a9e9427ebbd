/**
 * Exports the conf package and needs Lombok only at compile time.
 */
module zoho.toolkit.config {
    requires static lombok;

    requires typesafe.config;

    exports com.zoho.toolkit.conf;
}
