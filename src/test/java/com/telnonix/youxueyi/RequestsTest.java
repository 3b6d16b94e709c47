package com.telnonix.youxueyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

import backend.Backend;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.http.AntsFileBody;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.FileGet;
import com.telnonix.ants.request.Record;

/** The request framework that every screen rests on: queue runs, query values, uploads, null values. */
public class RequestsTest extends AppCase {

	@Test
	public void requestThatFoundNoQueueOrWasPausedBeforeItRanRunsLater() throws Exception {
		AntsGet get = AntsGet.get("/app/areas");
		get.requestOnAntsQueue(null); // as before Ants.init
		get.requestOnAntsQueue(new AntsQueue()); // a queue without its executor
		get.request();
		assertTrue(until(get::isOk));

		ExecutorService one = Executors.newSingleThreadExecutor();
		CountDownLatch busy = new CountDownLatch(1);
		one.execute(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
			}
		});
		AntsQueue queue = new AntsQueue();
		queue.setExecutor(one);
		AntsGet paused = AntsGet.get("/app/cats");
		paused.requestOnAntsQueue(queue);
		queue.pause(); // the screen pauses before the request had its turn
		busy.countDown();
		one.submit(() -> null).get();
		queue.resume();
		assertTrue(until(paused::isOk));
	}

	@Test
	public void queryValuesReachTheServerAsTyped() {
		Backend.start(PORT).route("/test/echo", r -> Map.of("k", r.param("k")));
		AntsGet get = AntsGet.get("/test/echo");
		get.param("k", "英语 a&b=c");
		get.request();
		assertTrue(until(get::isOk));
		assertEquals("英语 a&b=c", get.recordData().getString("k"));
		assertTrue(FileGet.get("/a.jpg").param("k", "a b&c").getUrl().endsWith("/a.jpg?k=a+b%26c"));
	}

	@Test
	public void uploadCutOffMidwayFailsAndIsNotReportedAsUploaded() throws IOException {
		File file = File.createTempFile("upload", ".jpg");
		Files.write(file.toPath(), new byte[20000]);
		List<String> told = new ArrayList<>();
		AntsFileBody body = new AntsFileBody(file, 0, new AntsFileBody.OnUpload() {
			public void upload(long current, long total, int index) {
			}

			public void uploadFail(File f, Exception e) {
				told.add("failed");
			}

			public void uploaded(File f) {
				told.add("uploaded");
			}
		});
		try {
			body.writeTo(new OutputStream() {
				int left = 10000;

				public void write(int b) throws IOException {
					if (left-- == 0)
						throw new IOException("connection reset");
				}
			});
			fail();
		} catch (IOException e) {
		}
		assertEquals(List.of("failed"), told);
	}

	@Test
	public void nullValueReadsAsZeroOrFalse() {
		Map<String, Object> map = new HashMap<>();
		map.put("point", null);
		Record record = new Record(map);
		assertEquals(0, record.getInt("point"));
		assertEquals(0, record.getDouble("point"), 0);
		assertFalse(record.getBoolean("point"));
	}
}
