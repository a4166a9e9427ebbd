/*
 * Holds trusted root certificates in one hot-swappable X.509 trust manager, which TLS setup
 * receives through trustManagers(). A credential is built either from an existing keystore or from
 * alias-to-PEM bytes, which are parsed one certificate per alias into a fresh in-memory keystore.
 * Later calls add, replace, merge or remove certificates and can install a custom Verifier on that
 * same manager. The trust seen by an already built TLS context can therefore change without
 * rebuilding it.
 */
package com.zoho.toolkit.grpc.commons.security;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.grpc.commons.security.internal.HotSwappableX509ExtendedTrustManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.TrustManager;

import lombok.NonNull;

class DefaultTrustCredential implements TrustCredential {
	
	private final HotSwappableX509ExtendedTrustManager trustManager;
	
	public DefaultTrustCredential(Map<String, byte[]> aliasVsRootCerts) {
		try {
			KeyStore trustStore = KeyStoreUtil.getKeyStoreInstance();
			// A KeyStore must be loaded before entries can be set; loading from a null stream
			// makes it empty instead of reading data.
			trustStore.load(null,null);
			aliasVsRootCerts.forEach((alias, rootCert) -> {
				try {
					// setCertificateEntry throws a checked exception that the forEach lambda
					// cannot rethrow, so it is wrapped. Each PEM value must hold exactly one
					// certificate, or getCertificate fails for that alias.
					trustStore.setCertificateEntry(alias, getCertificate(alias, rootCert));
				} catch (KeyStoreException e) {
					throw new RuntimeException(e);
				}
			});
			// The manager is created only after every alias has been added, so it starts with the
			// full set.
			trustManager = new HotSwappableX509ExtendedTrustManager(trustStore);
		} catch (CertificateException | IOException | NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	
	public DefaultTrustCredential(@NonNull KeyStore trustStore) {
		trustManager = new HotSwappableX509ExtendedTrustManager(trustStore);
	}

	@Override
	public Collection<TrustManager> trustManagers() {
		return Collections.singletonList(trustManager);
	}

	@Override
	public void setTrustFromPEM(@NonNull String alias, @NonNull byte[] rootCert) {
		trustManager.setTrustCertificate(alias, getCertificate(alias, rootCert));
	}
	
	public void updateTrustFromTrustStore(@NonNull byte[] trustStoreContent, @NonNull char[] trustStorePass) {
	    // The password only unlocks the input and is not passed on to the manager.
	    KeyStore newTrustStore = KeyStoreUtil.readKeyStore(new ByteArrayInputStream(trustStoreContent), trustStorePass);        
		trustManager.updateTrustStoreAndTrustManager(newTrustStore);
	}
     
	public void mergeTrustFromTrustStore(@NonNull byte[] trustStoreContent, @NonNull char[] trustStorePass) {
	    KeyStore newTrustStore = KeyStoreUtil.readKeyStore(new ByteArrayInputStream(trustStoreContent), trustStorePass);
	    trustManager.mergeTrustFromTrustStore(newTrustStore);
	}
	
	@Override
	public void mergeTrustCredential(@NonNull TrustCredential otherTrustCredential) {
		// Only this class exposes the trust manager field needed below, so other implementations
		// are rejected before any change.
		if(!(otherTrustCredential instanceof DefaultTrustCredential)) {
			throw new IllegalArgumentException(String.format("TrustCredential [%s] provided is not a instance of %s", otherTrustCredential.getClass(), TrustCredential.class));
		}
		trustManager.mergeTrustManager(((DefaultTrustCredential) otherTrustCredential).trustManager);
	}
	
	@Override
	public void swapTrustCredential(@NonNull TrustCredential trustCredential) {
		if(!(trustCredential instanceof DefaultTrustCredential)) {
			throw new IllegalArgumentException(String.format("TrustCredential [%s] provided is not a instance of %s", trustCredential.getClass(), TrustCredential.class));
		}
		trustManager.swapTrustManager(((DefaultTrustCredential) trustCredential).trustManager);
	    
	}

	@Override
	public Enumeration<String> getAliases() {
		return trustManager.getAliases();
	}
	
	@Override
	public Certificate getTrustCertificate(String alias) {
		return trustManager.getTrustCertificate(alias);
	}

	@Override
	public void removeAlias(@NonNull String alias) {
		// Checked first so that a missing alias is reported, whereas removeAliasIfExists just
		// delegates.
		if(!trustManager.isCertificateAliasPresent(alias)) {
			throw new IllegalArgumentException(String.format("Alias [ %s ] is not present", alias));
		}
		removeAliasIfExists(alias);
	}

	@Override
	public void removeAliasIfExists(@NonNull String alias) {
		trustManager.removeTrustCertificate(alias);
	}

	@Override
	public void setVerifier(Verifier verifier) {
		trustManager.setCheckTrusted(verifier);
	}
	
	private static X509Certificate getCertificate(String alias, byte[] rootCert) {
	    try {
	        return SecurityUtil.certificateFromPEM(rootCert);
	    }catch(IllegalArgumentException e) {
	        // The original exception is rethrown, with the alias attached as a suppressed
	        // exception so the log shows which entry failed. For example, a value holding two PEM
	        // certificates fails with "found 2 certificates" plus this alias note.
	        e.addSuppressed(new IllegalArgumentException("Unable to get Certificate for alias - "+alias));
	        throw e;
	    }
	}

}
