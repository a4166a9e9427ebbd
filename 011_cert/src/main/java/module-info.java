module zoho.toolkit.keytool {
    // Lombok and the AutoValue annotations are needed only at compile time.
    requires static lombok;
    requires static auto.value.annotations;

    requires org.apache.commons.lang3;
    requires org.bouncycastle.provider;
    requires org.bouncycastle.pkix;

    exports com.zoho.toolkit.cert;
    exports com.zoho.toolkit.cert.internal to zoho.toolkit.grpc.commons;
}
