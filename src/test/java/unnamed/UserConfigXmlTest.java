/*
 * Checks how UserConfigXml reads the sample profile in stubs/data/demo.xml. It also checks that
 * writing the profile and reading it again gives the same text, and how escaped values, malformed
 * input, a child out of order and bad numbers are handled. It also checks how ServerReply sorts
 * replies into kinds. Most tests edit the sample's text with string replacements, so each replaced
 * substring must stay in the sample exactly as written, or the edit silently does nothing.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.Test;

public class UserConfigXmlTest {
	/**
	 * A relative path, so the tests must run from the project root.
	 */
	private static final File SAMPLE = new File("stubs/data/demo.xml");

	private static InputStream in(String s) {
		// Encodes as UTF-8, the same charset sample() decodes with.
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	private static UserConfigXml load(String s) throws Exception {
		return new UserConfigXml(null, in(s));
	}

	private static String sample() throws Exception {
		return new String(Files.readAllBytes(SAMPLE.toPath()), StandardCharsets.UTF_8);
	}

	@Test(timeout = 10000)
	public void sampleReadsAndRoundTrips() throws Exception {
		UserConfigXml xml = load(sample());
		assertEquals("demo", xml.getLoginName());
		assertEquals("demo123", xml.getPassword());
		assertEquals(1293840000000L, xml.getLastLogin().getTime());
		assertEquals(524288000L, xml.getDataSize());
		assertEquals(42, xml.getTotalBackupJob());
		assertEquals("N", xml.getEnabledLotusDomino());
		assertEquals("Y", xml.getEnabledLotusNotes());
		assertEquals(2, xml.getContacts().size());
		assertEquals("admin@example.com", ((BsItem) xml.getContacts().get(1)).getDisplayName());
		// Holds only if BsItem's equals and hashCode count this item, with its two null fields,
		// equal to the second contact as read.
		assertTrue(new HashSet(xml.getContacts()).contains(new BsItem("2", null, null)));
		assertEquals(2, xml.getBackupSets().size());
		// An unknown set id gives null, not an exception.
		assertNull(xml.getBackupSet("9999"));

		BackupSetConfig set = xml.getBackupSet("1001");
		assertEquals("Documents", set.getName());
		assertEquals(2, set.getSelectedSources().size());
		assertEquals("/home/demo/Documents/tmp", set.getDeselectedSources().get(0));
		assertEquals(-1, ((Schedule) set.getDailySchedules().get(0)).getStartTime().getDuration());
		WeeklySchedule weekly = (WeeklySchedule) set.getWeeklySchedules().get(0);
		// The read weekday flags must have positions 0 and 6 set and position 1 clear.
		assertTrue(weekly.getWeekDays()[0] && weekly.getWeekDays()[6] && !weekly.getWeekDays()[1]);
		assertEquals(30, weekly.getTime().getMinute());
		assertEquals("Friday", ((MonthlySchedule) set.getMonthlySchedules().get(0)).getDay());
		assertEquals("2030-12-31", ((CustomSchedule) set.getCustomSchedules().get(0)).getDate());
		FileFilter filter = (FileFilter) set.getFilters().get(0);
		// The patterns keep the order they have in the sample.
		assertEquals("[*.doc, *.xls, *.pdf]", filter.getPatterns().toString());
		assertTrue(filter.isInclude() && filter.isApplyFile() && !filter.isOnly());
		assertEquals(7, set.getRetentionPolicy().getPeriod());
		assertTrue(set.getFastBackup().isFast());
		assertEquals("R", ((SharingEntry) set.getShares().get(0)).getPrivilege());
		assertEquals("/home/demo/bin/export-notes.sh", ((CommandEntry) set.getPreCommands().get(0)).getPath());
		assertEquals("Notify", ((CommandEntry) set.getPostCommands().get(0)).getName());
		assertTrue(set.getArchiveSettings().isYearly() && !set.getArchiveSettings().isWeekly());
		assertTrue(set.getIntegrityCheck().isEnabled());
		assertEquals(15, set.getIntegrityCheck().getStartMinute());
		assertEquals("192.168.1.254", ((IpRange) set.getAllowedIps().get(0)).getEndIp());
		assertEquals("/mnt/usb/demo", set.getExtraLocalBackup().getBackupTo());
		assertTrue(set.getEnableDeltaBlock());

		BackupSetConfig photos = xml.getBackupSet("1002");
		assertEquals("Photos & Videos", photos.getName());
		// The ampersands here test that the file's escaped values are unescaped on reading.
		assertEquals("/home/demo/Pictures & Movies", photos.getSelectedSources().get(0));
		assertEquals(2, photos.getDailySchedules().size());
		assertEquals(2, photos.getFilters().size());
		assertTrue(photos.getShares().isEmpty());

		// Written and read again, the profile writes the same text; saveToFile writes its bytes
		String text = xml.toXmlString();
		// The second write is compared with the first, not with the sample file, so layout may
		// differ from the sample while the round trip still holds.
		assertEquals(text, load(text).toXmlString());
		File file = File.createTempFile("xml-profile", ".xml");
		try {
			xml.saveToFile(file);
			// saveToFile must write the UTF-8 bytes of toXmlString's text, with nothing added.
			assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
		} finally {
			file.delete();
		}
	}

	@Test(timeout = 10000)
	public void escapedValuesSurviveTheRoundTrip() throws Exception {
		// XML turns a raw tab or newline in an attribute value into a space. So this survives only
		// if XmlEscaper and toXmlString both write them as character references.
		String odd = "a&b <c> \"d\"\te\nf";
		// Swaps the alias value in the sample, found by the LANGUAGE attribute that follows it.
		String text = sample().replace("Demo User\" LANGUAGE", XmlEscaper.escape(odd) + "\" LANGUAGE");
		UserConfigXml xml = load(text);
		assertEquals(odd, xml.getAlias());
		assertEquals(odd, load(xml.toXmlString()).getAlias());
	}

	@Test(timeout = 10000)
	public void replyKinds() {
		// Whitespace inside Reply is allowed. Err, an unclosed document or a root other than Reply
		// each give an ErrorReply rather than an exception.
		assertTrue(ServerReply.parse(in("<Reply>\n  <OK/>\n</Reply>")) instanceof OkReply);
		assertTrue(ServerReply.parse(in("<Reply><Err/></Reply>")) instanceof ErrorReply);
		assertTrue(ServerReply.parse(in("<Reply><OK/>")) instanceof ErrorReply);
		assertTrue(ServerReply.parse(in("<Answer><OK/></Answer>")) instanceof ErrorReply);
	}

	@Test(timeout = 10000)
	public void malformedOrWrongRootIsAParseError() throws Exception {
		try {
			// Not well-formed: an XmlParseException must be thrown, and it must not be an
			// XmlFormatException.
			load("<ROOT><USER></ROOT>");
			fail();
		} catch (XmlParseException e) {
			assertFalse(e instanceof XmlFormatException);
		}
		try {
			// Replacing every "ROOT>" renames both the opening and the closing tag, so the
			// document stays well-formed and only the root's name is wrong.
			load(sample().replace("ROOT>", "PROFILE>"));
			fail();
		} catch (XmlFormatException e) {
			// the top-level element must be ROOT
		}
	}

	@Test(timeout = 10000)
	public void childOutOfOrderSkipsTheRestOfItsSet() throws Exception {
		// The first set's DAILY_SCHEDULE moved after its CUSTOM_SCHEDULE
		String text = load(sample()).toXmlString();
		// From the first daily schedule's start to just past its "/>", the +2 taking in the two
		// closing characters.
		int a = text.indexOf("<DAILY_SCHEDULE"), b = text.indexOf("/>", a) + 2;
		String daily = text.substring(a, b);
		text = text.substring(0, a) + text.substring(b);
		int f = text.indexOf("<FILTER");
		// The cut daily schedule is put back just before the first FILTER, which in the written
		// text comes after the custom schedule.
		UserConfigXml xml = load(text.substring(0, f) + daily + text.substring(f));

		BackupSetConfig set = xml.getBackupSet("1001");
		// The misplaced daily schedule and every later child of the set are skipped, keeping their
		// defaults: retention period 0 instead of the sample's 7. Weekly and custom schedules,
		// read before it, stay.
		assertTrue(set.getDailySchedules().isEmpty());
		assertEquals(1, set.getWeeklySchedules().size());
		assertEquals(1, set.getCustomSchedules().size());
		assertTrue(set.getFilters().isEmpty());
		assertEquals(0, set.getRetentionPolicy().getPeriod());
		assertFalse(set.getFastBackup().isFast());
		assertTrue(set.getPreCommands().isEmpty());
		assertFalse(set.getIntegrityCheck().isEnabled());
		assertTrue(set.getAllowedIps().isEmpty());
		assertFalse(set.getExtraLocalBackup().isEnabled());
		// the next set is read in full
		assertEquals(1, xml.getBackupSet("1002").getAllowedIps().size());
	}

	@Test(timeout = 10000)
	public void counters() throws Exception {
		// A user counter has no default
		try {
			// A non-numeric DATA_SIZE lets the NumberFormatException escape the constructor.
			load(sample().replace(" DATA_SIZE=\"524288000\"", " DATA_SIZE=\"x\""));
			fail();
		} catch (NumberFormatException e) {
			// aborts the load
		}
		// The delta-block values fall back when absent or empty, but not when non-numeric
		String text = sample().replace(" MIN_DELTA_FILE_SIZE=\"26214400\"", "")
				.replace(" MAX_DELTA_NO=\"80\"", " MAX_DELTA_NO=\"\"");
		BackupSetConfig set = load(text).getBackupSet("1001");
		// The absent MIN_DELTA_FILE_SIZE gives 104857600 and the empty MAX_DELTA_NO gives 100, in
		// place of the sample's 26214400 and 80.
		assertEquals(104857600L, set.getMinDeltaFileSize());
		assertEquals(100, set.getMaxDeltaNo());
		try {
			// "-1" in the sample parses, but "1k" throws and ends the load.
			load(sample().replace("DELTA_BLOCK_SIZE=\"-1\"", "DELTA_BLOCK_SIZE=\"1k\""));
			fail();
		} catch (NumberFormatException e) {
			// aborts the load
		}
	}
}
