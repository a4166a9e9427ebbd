/*
 * Public entry point for the certificates a TLS endpoint trusts when checking its peer. Static
 * factories accept PEM bytes, PEM files, a single PEM or a keystore, and each produces a
 * DefaultTrustCredential. Instance methods then add, merge, swap or remove certificates, and a
 * Verifier can be installed for the trust checks.
 */
package com.zoho.toolkit.grpc.commons.security;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.commons.internal.IOUtils;

import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

import lombok.NonNull;

public interface TrustCredential {
	
	Collection<? extends TrustManager> trustManagers();
	
	
	static TrustCredential empty() {
		return new DefaultTrustCredential(KeyStoreUtil.getEmptyKeyStore());
	}
	
	
	static TrustCredential fromPEMContents(@NonNull Map<String, @NonNull byte[]> aliasVsRootCert) {
		return new DefaultTrustCredential(aliasVsRootCert);
	}
	
	static TrustCredential fromPEMFiles(@NonNull Map<String, @NonNull Path> aliasVsRootCert) {
		Map<String, byte[]> aliasVsRootCertBytes = aliasVsRootCert.entrySet().stream()
							.collect(Collectors.toMap(Map.Entry::getKey, entry-> IOUtils.toByteArray(entry.getValue())));
		return fromPEMContents(aliasVsRootCertBytes);
	}
	
	static TrustCredential fromPEM(@NonNull String alias, @NonNull byte[] rootCert){
		// Delegates to fromPEMContents with a one-entry map, so rootCert must hold exactly one
		// certificate.
		return fromPEMContents(Collections.singletonMap(alias, rootCert));
	}
	
	void setTrustFromPEM(@NonNull String alias, @NonNull byte[] rootCert);
	
	
	static TrustCredential fromTrustStore(@NonNull byte[] trustStoreContent, @NonNull char[] trustStorePass) {
		// The password only opens the store; it is not kept by the credential.
		KeyStore keyStore = KeyStoreUtil.readKeyStore(new ByteArrayInputStream(trustStoreContent), trustStorePass);
		return new DefaultTrustCredential(keyStore);
	}
	
	/**
     * Adds the entries in the given TrustCredential to this TrustCredential.
     */
	void mergeTrustCredential(@NonNull TrustCredential otherTrustCredential);
	
	/**
     * This method will swap the trusted certificates in the current TrustManager with the given one. 
     */
	void swapTrustCredential(@NonNull TrustCredential trustCredential);

	Enumeration<String> getAliases();

	Certificate getTrustCertificate(String alias);

	default boolean isEmpty() {
		// Empty means the alias enumeration has no first element.
		return ! getAliases().hasMoreElements();
	}

	
	void removeAlias(@NonNull String alias);

	void removeAliasIfExists(@NonNull String alias);

	
	void setVerifier(Verifier verifier);
	
	/**
	 * A Verifier receives the underlying trust manager along with the peer chain, auth type,
	 * engine and socket, and signals rejection by throwing CertificateException.
	 */
	interface Verifier {
		void checkServerTrusted(X509ExtendedTrustManager trustManager, X509Certificate[] chain, String authType, SSLEngine engine, Socket socket) throws CertificateException;
        void checkClientTrusted(X509ExtendedTrustManager trustManager, X509Certificate[] chain, String authType, SSLEngine engine, Socket socket) throws CertificateException;
	}

}
