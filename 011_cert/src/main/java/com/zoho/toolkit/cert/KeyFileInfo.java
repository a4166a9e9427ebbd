package com.zoho.toolkit.cert;

import java.nio.file.Path;

import lombok.Builder;
import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * The target files of PemUtil.writeKeyInfo. A null privateKeyPassword writes the key unencrypted.
 */
@Getter
@Accessors(fluent = true)
@Builder(builderClassName = "Builder")
public final class KeyFileInfo {
    private final Path certificate;
    private final Path privateKey;
    private final String privateKeyPassword;
}
