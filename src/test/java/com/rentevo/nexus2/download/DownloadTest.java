/*
 * setUp builds two small zips in memory and serves them, along with plain text, from an HTTP
 * server on a free port. It also gives the data folder plenty of free blocks and starts the game;
 * tearDown stops the server. Tests call the download and DLC statics and check return codes, files
 * on disk and, for async downloads, the event left in the UI event queue.
 */
package com.rentevo.nexus2.download;

import static com.rentevo.nexus2.Natives.*;
import static org.junit.Assert.*;

import android.app.ProgressDialog;
import android.os.Environment;

import com.rentevo.nexus2.Game;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.ui.EventQueue;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Downloads from a local server on 127.0.0.1; files land in the app's files folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	HttpServer server;
	String url;
	/**
	 * zip holds the folder sub/ and sub/b.txt with the text zipped; up holds a single entry,
	 * ../up.txt.
	 */
	byte[] zip, up;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ZipOutputStream zo = new ZipOutputStream(bo);
		zo.putNextEntry(new ZipEntry("sub/"));
		zo.putNextEntry(new ZipEntry("sub/b.txt"));
		zo.write("zipped".getBytes());
		zo.close();
		zip = bo.toByteArray();
		bo = new ByteArrayOutputStream();
		zo = new ZipOutputStream(bo);
		zo.putNextEntry(new ZipEntry("../up.txt"));
		zo.close();
		up = bo.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String p = ex.getRequestURI().getPath();
			// bad.zip is the first 40 bytes of zip, cut short; any other path gets a 404 with no
			// body.
			byte[] body = p.endsWith("/a.zip") ? zip : p.endsWith("up.zip") ? up : p.endsWith("bad.zip") ? Arrays.copyOf(zip, 40)
					: p.endsWith("a.txt") ? "hello".getBytes() : null;
			ex.getResponseHeaders().set("Last-Modified", "Thu, 01 Jan 2015 00:00:00 GMT");
			// a.txt goes chunked: no length known beforehand
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body == zip ? zip.length : 0);
			if (body != null)
				ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Gives the data folder 1000 free and available blocks, enough for every download until a
		// test lowers it.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		Game.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	static String read(String _path) throws Exception {
		return new String(Files.readAllBytes(new File(_path).toPath()));
	}

	@Test
	public void fileFromHttp() throws Exception {
		String dir = FileDownUtil.GetAbsolutPath();
		assertEquals(5, GetFileFromHttp(url + "a.txt", "dl/", "a.txt", 0));
		assertEquals("hello", read(dir + "dl/a.txt"));

		// Answers the zip's byte count. With the extra argument 1, a progress dialog is left, run
		// to the zip's full length and closed; the zip itself is removed after unpacking.
		assertEquals(zip.length, GetFileFromHttp(url + "a.zip", "z/", "a.zip", 0, 1));
		Game.idle();
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(zip.length, d.getMax());
		assertEquals(zip.length, d.getProgress());
		assertFalse(d.isShowing());
		assertEquals("zipped", read(dir + "z/sub/b.txt"));
		assertFalse(new File(dir + "z/a.zip").exists());
		// an entry may not climb out of the folder it is unpacked into
		assertEquals(FileDownUtil.ERROR_UNZIP_FAIL, GetFileFromHttp(url + "up.zip", "x/", "up.zip", 0));
		assertFalse(new File(dir + "up.txt").exists());

		// DownloadFileFromHttp works on mThread2. After joining it, the result waits in the UI
		// event queue as event 6001, whose first param is 1 on success or ERROR_DOWNLOAD_FAIL.
		FileDownUtil.DownloadFileFromHttp(url + "a.txt", "e", "a.txt");
		FileDownUtil.mThread2.join();
		EventQueue.EventItem e = NexusGLActivity.uiViewControll.eventQueue.Dequeue();
		assertEquals(6001, e.GetEvent());
		assertEquals(1, e.GetParam1());
		assertEquals("hello", read(dir + "e/a.txt"));
		FileDownUtil.DownloadFileFromHttp(url + "none", "e", "none");
		FileDownUtil.mThread2.join();
		assertEquals(FileDownUtil.ERROR_DOWNLOAD_FAIL, NexusGLActivity.uiViewControll.eventQueue.Dequeue().GetParam1());

		assertEquals(FileDownUtil.ERROR_DOWNLOAD_FAIL, GetFileFromHttp(url + "none", "n/", "none", 0));
		// Zero free blocks make the zip download fail with ERROR_FAIL, and no part of it is kept.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 9, 0, 0);
		assertEquals(FileDownUtil.ERROR_FAIL, GetFileFromHttp(url + "a.zip", "s/", "a.zip", 0));
		assertFalse(new File(dir + "s/a.zip").exists());
		// With the server gone the download fails and leaves no partial file.
		server.stop(0);
		assertEquals(FileDownUtil.ERROR_DOWNLOAD_FAIL, GetFileFromHttp(url + "a.txt", "r/", "a.txt", 0));
		assertFalse(new File(dir + "r/a.txt").exists());
	}

	@Test
	public void dlc() throws Exception {
		assertEquals(DLC_RET_ERROR, DLCIsAvailableMediaType(MT_EXTERNAL));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 9, 9, 9);
		assertEquals(DLC_RET_SUCCESS, DLCIsAvailableMediaType(MT_EXTERNAL));
		// Sizes are available blocks times the shadow's 4096-byte block: 9 × 4096 externally and 2
		// × 4096 = 8192 internally, where the 9 free blocks don't count.
		assertEquals(9 * 4096, DLCGetAvailableMediaSize(MT_EXTERNAL));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 9, 9, 2);
		assertEquals(8192, DLCGetAvailableMediaSize(MT_INTERNAL));

		DLCSetPath("dlc/");
		String dlc = new String(DLCGetPathOfMediaType(MT_INTERNAL));
		assertEquals(FileDownUtil.GetAbsolutPath() + "dlc/", dlc);
		assertEquals(FileDownUtil.getSdCardFilePaht() + "dlc/", new String(DLCGetPathOfMediaType(MT_EXTERNAL)));
		// The update time is the server's Last-Modified header, as epoch milliseconds.
		assertEquals(1420070400000L, DLCGetUpdateTime(url + "a.txt"));

		// A needed size of 100 bytes fits in the 8192 available; the zip is unpacked into dlc and
		// then deleted.
		assertEquals(DLC_RET_SUCCESS, DLCDownloadFileAndUnZip(true, url, dlc, "a.zip", 100));
		assertEquals("zipped", read(dlc + "sub/b.txt"));
		assertFalse(new File(dlc + "a.zip").exists());
		// Deleting recursively empties the folder but keeps it, so list() is not null.
		assertTrue(deleteFolderRecursive(dlc));
		assertEquals(0, new File(dlc).list().length);

		// Saving and the exist check answer the byte count, 3 for abc.
		assertEquals(3, DLCSaveDataToFile(dlc, "s.bin", "abc".getBytes()));
		assertEquals(3, DLCIsFileExist(dlc, "s.bin"));
		assertEquals("abc", new String(DLCLoadDataFromFile(dlc, "s.bin")));
		assertTrue(DLCDeleteFile(dlc, "s.bin"));
		assertEquals(0, DLCIsFileExist(dlc, "s.bin"));

		// Failures map to codes: a 404 gives NOTEXIST, 9000 bytes against 8192 available gives
		// NOMEMORY, the cut zip gives UNZIPERROR, and no server gives NOTCONNECTED with update
		// time 0.
		assertEquals(DLC_RET_NOTEXIST, DLCDownloadFileAndUnZip(false, url, dlc, "none", 0));
		assertEquals(DLC_RET_NOMEMORY, DLCDownloadFileAndUnZip(false, url, dlc, "a.txt", 9000));
		assertEquals(DLC_RET_UNZIPERROR, DLCDownloadFileAndUnZip(false, url, dlc, "bad.zip", 0));
		server.stop(0);
		assertEquals(DLC_RET_NOTCONNECTED, DLCDownloadFileAndUnZip(false, url, dlc, "a.txt", 0));
		assertEquals(0, DLCGetUpdateTime(url + "a.txt"));
	}
}
