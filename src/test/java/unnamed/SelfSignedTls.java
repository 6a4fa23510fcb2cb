package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** A self-signed key for localhost, made by keytool, as the JDK's default SSLContext. */
final class SelfSignedTls
{
	/** TLS servers then serve the key and clients trust it; gives the context it replaced. */
	static SSLContext install() throws Exception
	{
		File store = File.createTempFile("tls", ".p12");
		store.delete();
		char[] pw = "secret".toCharArray();
		try
		{
			assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", store.getPath(), "-storepass", "secret", "-keyalg", "EC", "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost,ip:127.0.0.1").inheritIO().start().waitFor());
			KeyStore keys = KeyStore.getInstance(store, pw);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, pw);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			SSLContext before = SSLContext.getDefault();
			SSLContext.setDefault(context);
			return before;
		}
		finally
		{
			store.delete();
		}
	}
}
