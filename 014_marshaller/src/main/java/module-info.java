/**
 * protobuf is transitive because Message appears in the exported API; org.json is needed only at
 * compile time.
 */
module zoho.toolkit.marshaller {
    requires transitive com.google.protobuf;
    requires static org.json;

    exports com.zoho.toolkit.marshaller;
}
