package unnamed;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The install dir's custom.xml: the elements protocol, host, port and backupServer under one root
 * element. An element left out keeps its default: http, empty host, port 80, empty backup server.
 */
public class CustomConfig {
	private File file;
	private String protocol = "http";
	private String host = "";
	private String port = "80";
	private String backupServer = "";

	public CustomConfig(File file) {
		this.file = file;
	}

	public final void load() throws IOException, ParserConfigurationException, SAXException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		protocol = read(document, "protocol", protocol);
		host = read(document, "host", host);
		port = read(document, "port", port);
		backupServer = read(document, "backupServer", backupServer);
	}

	private static final String read(Document document, String name, String value) {
		NodeList nodes = document.getElementsByTagName(name);
		return nodes.getLength() == 0 ? value : nodes.item(0).getTextContent().trim();
	}

	public final String getProtocol() {
		return protocol;
	}

	public final String getHost() {
		return host;
	}

	public final String getPort() {
		return port;
	}

	public final String getBackupServer() {
		return backupServer;
	}
}
