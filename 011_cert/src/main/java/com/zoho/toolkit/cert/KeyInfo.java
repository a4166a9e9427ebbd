package com.zoho.toolkit.cert;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * A certificate with its private key, as written by PemUtil.writeKeyInfo.
 */
@Getter
@Accessors(fluent = true)
@Builder(builderClassName = "Builder")
public final class KeyInfo {
    private final X509Certificate certificate;
    private final PrivateKey privateKey;
}
