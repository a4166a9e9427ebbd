/*
 * Builds JSSE X509ExtendedTrustManager objects from trust material given as a stream supplier, a
 * stream, a file path, a certificate array or list, or a ready KeyStore. Every overload ends in
 * getTrustManager(KeyStore), which initialises the TrustManagerFactory returned by FIPSHandler and
 * hands back the first X509ExtendedTrustManager it produces. Stream-based overloads load a fresh
 * store from KeyStoreUtil, while certificate-based ones start an empty store and add each
 * certificate as a trusted entry. Checked failures come back unchecked: UncheckedIOException for
 * opening or closing streams, RuntimeException for everything else.
 */
package com.zoho.toolkit.grpc.commons.security.internal;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.cert.internal.FIPSHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

@SuppressWarnings("java:S101") // Suppress warning for class naming convention
public class TrustManagerUtil {

	public static X509ExtendedTrustManager getTrustManager(Supplier<InputStream> trustStoreSupplier,char[] password) {
		// The stream is closed here after loading, so this catch only sees close failures; read
		// errors are already wrapped in RuntimeException by the stream overload.
		try(InputStream inputStream=trustStoreSupplier.get()){
			return getTrustManager(inputStream, password);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public static X509ExtendedTrustManager getTrustManager(InputStream trustStoreInputStream,char[] password) {
		try {
			KeyStore trustStore=KeyStoreUtil.getKeyStoreInstance();
			// The password is used to check the store's integrity; per the KeyStore contract a
			// wrong password shows up as IOException, which is rethrown as RuntimeException.
			trustStore.load(trustStoreInputStream, password);
			return TrustManagerUtil.getTrustManager(trustStore);
		} catch (CertificateException | IOException | NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} 
		
	}
	
	public static X509ExtendedTrustManager getTrustManager(Path trustStoreContent,char[] trustStorePass) {
		// A missing or unreadable file fails here with IOException and becomes
		// UncheckedIOException.
		try(InputStream fileInputStream=Files.newInputStream(trustStoreContent)){
			return getTrustManager(fileInputStream, trustStorePass);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static X509ExtendedTrustManager getTrustManager(X509Certificate[] trustCerts) {
		// Arrays.asList gives a fixed-size view of the array, not a copy.
		return getTrustManager(Arrays.asList(trustCerts));
	}
		
	public static X509ExtendedTrustManager getTrustManager(List<X509Certificate> trustCerts) {
		KeyStore trustStore= null;
		try {
			trustStore = KeyStoreUtil.getKeyStoreInstance();
			// load(null, null) initialises an empty store; setCertificateEntry on an uninitialised
			// store would throw KeyStoreException.
			trustStore.load(null, null);
			// Aliases are 1-based counters, so three certificates become entries "1", "2" and "3".
			// A certificate listed twice gets two aliases, and an empty list yields an empty trust
			// store.
			int i=1;
			for(X509Certificate cert : trustCerts) {
				String alias=Integer.toString(i++);
				trustStore.setCertificateEntry(alias, cert);
			}
			return TrustManagerUtil.getTrustManager(trustStore);
		} catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static X509ExtendedTrustManager getTrustManager(KeyStore trustStore) {
		try {
			TrustManagerFactory tmf=FIPSHandler.getTrustManagerFactory();
			tmf.init(trustStore);
			X509ExtendedTrustManager delegateManager=null;
			TrustManager[] tms=tmf.getTrustManagers();
			// Only the first matching manager is kept; any later ones are ignored.
			for(TrustManager tm : tms) {
				if(tm instanceof X509ExtendedTrustManager) {
					delegateManager=(X509ExtendedTrustManager)tm;
					break;
				}
			}
			if (delegateManager==null) {
				// Raised as CertificateException so that the catch below wraps it the same way as
				// factory failures.
				throw new CertificateException("Failed to find X509ExtendedTrustManager with default TrustManager algorithm PKIX");
			}
			return delegateManager;
		} catch (CertificateException | KeyStoreException e) {
			throw new RuntimeException(e);
		}
	}
	
}
