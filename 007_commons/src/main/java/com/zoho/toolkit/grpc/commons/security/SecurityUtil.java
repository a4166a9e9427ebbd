/*
 * Converts PEM certificate data and keystores into X.509 certificates and JSSE trust managers.
 * Byte-array and Path overloads wrap their input in a stream and pass it to the InputStream
 * overload, which parses it with a factory obtained from FIPSHandler. certificateFromPEM builds on
 * the list form to demand a single certificate. Checked exceptions are rethrown unchecked:
 * IOException as UncheckedIOException and the rest as RuntimeException.
 */
package com.zoho.toolkit.grpc.commons.security;

import com.google.common.collect.ImmutableList;
import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.cert.internal.FIPSHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

class SecurityUtil {
	
	public static List<X509Certificate> certificatesFromPEM(byte[] rootCerts) {
		return certificatesFromPEM(new ByteArrayInputStream(rootCerts));
	}
	
	public static List<X509Certificate> certificatesFromPEM(Path rootCerts) {
		// try-with-resources closes the file after parsing, including when parsing throws.
		try(InputStream inputStream = Files.newInputStream(rootCerts)){
			return certificatesFromPEM(inputStream);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public static List<X509Certificate> certificatesFromPEM(InputStream inputStream) {
		try {
			CertificateFactory factory = FIPSHandler.getCertificateFactory();
			// generateCertificates reads every certificate in the stream, so a bundle of several
			// PEM blocks yields several entries.
			Collection<? extends Certificate> certificates = factory.generateCertificates(inputStream);
			// Each entry is cast to X509Certificate, and the immutable list keeps the order of the
			// stream.
			return certificates.stream().map(X509Certificate.class::cast).collect(ImmutableList.toImmutableList());
		} catch (CertificateException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static TrustManager[] trustManagerFromTrustStore(byte[] trustStoreContent, char[] trustStorePass) { 
		return trustManagerFromTrustStore(new ByteArrayInputStream(trustStoreContent), trustStorePass);
	}
	
	public static TrustManager[] trustManagerFromTrustStore(Path trustStore, char[] trustStorePass) {
		try(InputStream inputStream = Files.newInputStream(trustStore)){
			return trustManagerFromTrustStore(inputStream, trustStorePass);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public static TrustManager[] trustManagerFromTrustStore(InputStream inputStream, char[] trustStorePass) { 
		try {
			KeyStore trustStore = KeyStoreUtil.getKeyStoreInstance();
			// Loading reads the stream and uses the password to check its integrity.
			trustStore.load(inputStream, trustStorePass);
			return getTrustManagers(trustStore);
		} catch (CertificateException | IOException | NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static TrustManager[] getTrustManagers(KeyStore trustStore) {
		try {
			TrustManagerFactory trustManagerFactory = FIPSHandler.getTrustManagerFactory();
			// The factory takes its trusted certificates from this keystore.
			trustManagerFactory.init(trustStore);
			return trustManagerFactory.getTrustManagers();
		} catch (KeyStoreException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static X509Certificate certificateFromPEM(byte[] rootCert) {
		List<X509Certificate> x509Certificates = certificatesFromPEM(rootCert);
		// Any count other than one is rejected; for example, a bundle of three certificates gives
		// "Expected 1 certificate, but found 3 certificates".
		if(x509Certificates.size() != 1) {
			throw new IllegalArgumentException(String.format("Expected 1 certificate, but found %d certificates", x509Certificates.size()));
		}
		return x509Certificates.get(0);
	}
}
