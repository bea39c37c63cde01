/*
 * Runs each collaborator through DelegatingHandler under Robolectric and asserts what comes back,
 * what gets logged and what state is left behind. Each test builds real or shadowed Android
 * objects, wraps them in a handler and calls the interface method under test. Shared helpers build
 * a runtime with logger tag M, read the newest ShadowLog entry, query fonts and encode small
 * ID3v2.4 tags. Every observed value passes through show, which returns it unchanged.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.net.*;
import android.os.*;
import android.util.*;
import android.view.*;
import androidx.camera.camera2.internal.compat.quirk.*;
import camera.*;
import extractor.InputReader;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import measurement.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import plugin.ReplyResult;

/**
 * One test a job, through DelegatingHandler, which example.Example runs to print what each shows;
 * then the rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegatingHandlerTest {
    /**
     * Robolectric's application context, used for views, system services and broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void consent() {
        // Starts with AD_STORAGE set from TCF.
        EnumMap<ConsentType, ConsentSource> given = new EnumMap<>(Map.of(ConsentType.AD_STORAGE, ConsentSource.TCF));
        DelegatingHandler consent = new DelegatingHandler(given);
        consent.setStatus(ConsentType.ANALYTICS_STORAGE, ConsentSource.MANIFEST);
        String codes = "";
        for (int value : new int[] {-30, -20, -10, 0, 30, 20}) {
            consent.putConsentStatus(ConsentType.AD_USER_DATA, value);
            codes += consent.toString().charAt(3);
        }
        assertEquals("TAMAI-", show("consent -30, -20, -10, 0, 30, 20", codes));
        // After the last value, 20, AD_USER_DATA shows '-', the same as AD_PERSONALIZATION, which
        // was never set.
        assertEquals("1TM--", show("consent TCF, MANIFEST, 20, none", consent.toString()));
    }

    @Test
    public void logRouting() {
        DelegatingHandler log = new DelegatingHandler(new MeasurementComponent(runtime()), 0);
        show("logEvent by level, service, external; 0-4 args", "lines:");
        // Each entry gives a level digit, two flags and the expected priority/tag. For example,
        // 2tf6/M-service means level 2 with only the first flag set, which should log at ERROR (6)
        // under M-service. Both flags false gives M-internal.
        for (String line : new String[] {"1ff3/M", "2tf6/M-service", "2ft6/M", "2ff6/M-internal", "3tt4/M", "9ff4/M", "4ff2/M", "5tt5/M-service", "5ft5/M", "5ff5/M-internal"}) {
            log.logEvent(line.charAt(0) - '0', "x", List.of(), line.charAt(1) == 't', line.charAt(2) == 't');
            // lastLog formats entries as priority/tag: message, so the expected text is the
            // entry's tail plus ": x".
            assertEquals(line.substring(3) + ": x", lastLog());
        }
        // Up to three arguments are appended as a list, but four arguments are expected to drop
        // the list entirely, leaving just x.
        String[] messages = {"x", "x [1]", "x [1, 2]", "x [1, 2, 3]", "x"};
        for (int size = 0; size <= 4; size++) {
            log.logEvent(3, "x", List.of(1, 2, 3, 4).subList(0, size), false, false);
            assertEquals(Log.INFO + "/M: " + messages[size], lastLog());
        }
        // A runtime whose logger was never set.
        DelegatingHandler uninitialized = new DelegatingHandler(new MeasurementComponent(new MeasurementRuntime()), 0);
        // Logging through that runtime is expected to throw IllegalStateException instead of
        // writing a line.
        assertThrows(IllegalStateException.class, () -> uninitialized.logEvent(1, "x", List.of(), false, false));
    }

    @Test
    public void uploadCompletion() {
        DelegatingHandler upload = new DelegatingHandler(new MeasurementUploader(runtime().logger), 0);
        // The failure callback still logs success at VERBOSE for a 304 with no error.
        upload.onRequestFailed("u", 304, null, new byte[0], Map.of());
        assertEquals(Log.VERBOSE + "/M: Upload succeeded [u, 304]", show("upload ends 304", lastLog()));
        // A 200 carrying an IOException counts as a failure, and the exception's toString joins
        // the bracketed arguments.
        upload.onRequestFailed("u", 200, new IOException("reset"), null, Map.of());
        assertEquals(Log.WARN + "/M: Upload failed [u, 200, java.io.IOException: reset]", show("ends 200, IOException", lastLog()));
    }

    @Test
    public void fontQuery() {
        Uri uri = Uri.parse("content://fonts.test/fonts");
        // Registers the test font provider under the URI's authority, fonts.test.
        Robolectric.setupContentProvider(fonts.FontProvider.class, uri.getAuthority());
        // Rows print as id and weight. For name=Serif, the provider is expected to return ids 1
        // and 2 with weights 400 and 700.
        assertEquals("[1 400, 2 700]", show("name=Serif (id weight)", rows(new DelegatingHandler(context, uri), uri)));
        // This handler is built for none.test, which has no provider, so the query yields a null
        // cursor and rows returns null.
        assertNull(show("no provider", rows(new DelegatingHandler(context, Uri.parse("content://none.test")), uri)));
    }

    @Test
    public void id3Peek() {
        // A 150-character title frame.
        byte[] first = id3("TIT2", "la ".repeat(50));
        byte[] second = id3("TPE1", "Second");
        // Two tags back to back, followed by bytes that do not start a tag.
        InputReader input = new InputReader(join(first, second, new byte[] {-1, -5, 1, 2, 3, 4, 5, 6, 7, 8}));
        // Only the first tag's frames are expected in the result.
        assertEquals(Map.of("TIT2", "la ".repeat(50)), show("two tags, audio", new DelegatingHandler(18).readId3Tag(input, null).frames));
        // Peeking ends right after both tags, so the second tag is stepped over but not decoded,
        // and the trailing bytes are left untouched.
        assertEquals(first.length + second.length, (int) show("peek", input.peekPosition));
        input = new InputReader(new byte[] {-1, -5, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        // With no tag at the start, null is returned and nothing is peeked.
        assertNull(show("audio, no tag", new DelegatingHandler(18).readId3Tag(input, null)));
        assertEquals(0, input.peekPosition);
    }

    @Test
    public void frameCallbacks() {
        List<Object> events = new ArrayList<>();
        // The handler runs on the main looper, and the listener appends the surface and then the
        // time.
        video.VideoRenderer renderer = new video.VideoRenderer(new video.VideoEventDispatcher(new Handler(Looper.getMainLooper()), (surface, time) -> events.addAll(List.of(surface, time))));
        DelegatingHandler frames = new DelegatingHandler(renderer, 0);
        // With no output surface set, notifyFrameAvailable throws a NullPointerException.
        show("no surface", assertThrows(NullPointerException.class, frames::notifyFrameAvailable));
        renderer.outputSurface = new Surface(new SurfaceTexture(0));
        frames.notifyFrameAvailable();
        // Robolectric's clock does not advance unless moved, so this should equal the reported
        // render time.
        long time = SystemClock.elapsedRealtime();
        // The report is posted to the handler, so nothing arrives until the looper idles.
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper();
        frames.flushPending();
        frames.flushPending();
        // Each of the two flushes is expected to add one dropped output frame.
        assertEquals(List.of(renderer.outputSurface, time, 2), show("frame, idle, 2 flushes", List.of(events.get(0), events.get(1), renderer.droppedOutputFrames)));
    }

    @Test
    public void abortSession() {
        SessionRegistry registry = new SessionRegistry();
        List<String> finished = new ArrayList<>();
        List<CaptureSessionImpl> sessions = new ArrayList<>();
        // Three sessions register in order, and each callback records its name when it finishes.
        for (int i = 0; i < 3; i++) {
            String name = "session " + i;
            sessions.add(new CaptureSessionImpl(registry, () -> finished.add(name)));
        }
        // All three also start in the closing set, in the same order.
        registry.closingSessions.addAll(sessions);
        // Aborting session 1 is expected to finish it first and then session 0, leaving session 2
        // alone. Only session 1 leaves the closing set.
        new DelegatingHandler(sessions.get(1), 0).abortSession(new IllegalStateException());
        assertEquals(List.of("session 1", "session 0"), show("abort 1 of 3, finished", finished));
        assertEquals(List.of(sessions.get(0), sessions.get(2)), new ArrayList<>(registry.closingSessions));
        // Once session 2 is no longer registered, aborting it finishes it and then both of the
        // others.
        registry.sessions.remove(sessions.get(2));
        finished.clear();
        new DelegatingHandler(sessions.get(2), 0).abortSession(new IllegalStateException());
        assertEquals(List.of("session 2", "session 0", "session 1"), show("abort 2, not registered", finished));
    }

    @Test
    public void sessionWrapper() {
        // A shadow-created platform session implementation.
        CameraCaptureSessionImpl session = Shadow.newInstanceOf(CameraCaptureSessionImpl.class);
        // At the default SDK level, 35, the wrapper is SessionCompat.
        assertEquals(compat.SessionCompat.class, show("wrapper at API 35", new DelegatingHandler(session, new Handler()).target.getClass()));
        // Lowering SDK_INT to 27 switches the wrapper type. The finally block restores 35 so that
        // later tests see the default.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            assertEquals(compat.LegacySessionCompat.class, show("wrapper at API 27", new DelegatingHandler(session, new Handler()).target.getClass()));
            // At API 27, AE modes 1 and 5 give torch mode, whereas torchMode expects false for the
            // same modes at the default level.
            assertTrue(show("torch at API 27, AE 1 5", torch(characteristics(1, 5))));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void torchMode() {
        // At the default SDK level, AE modes 0 and 1 turn torch mode on, and modes 1 and 5 do not.
        assertTrue(show("torch, AE 0 1", torch(characteristics(0, 1))));
        assertFalse(show("torch, AE 1 5", torch(characteristics(1, 5))));
        // An empty QuirkSet has no torch quirk, so torch mode stays off.
        assertFalse(show("torch, no quirk", new DelegatingHandler(new quirks.QuirkSet(), 28).shouldUseTorchMode()));
        Range<Integer> range = new Range<>(15, 30);
        // With these two quirks, the target is expected to be the AE FPS range quirk's range of 15
        // to 30.
        quirks.QuirkSet quirks = new quirks.QuirkSet(new CaptureSessionOnClosedNotCalledQuirk(), new AeFpsRangeLegacyQuirk(range));
        assertEquals(range, show("kind 0 target", new DelegatingHandler(quirks, 0).target));
    }

    @Test
    public void connectivityCheck() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Cellular is added before wifi, yet the result lists wifi first because it follows
        // ValueHolder's array order.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaches these capabilities to the active network, which the check then reads.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        DelegatingHandler connectivity = new DelegatingHandler(new ValueHolder(manager, 0), 0);
        ReplyResult reply = new ReplyResult();
        connectivity.onMethodCall(new channel.MethodInvocation("check"), reply);
        assertEquals(List.of("wifi", "mobile"), show("check, cellular + wifi", reply.result));
        reply = new ReplyResult();
        // listen is expected to report not implemented.
        connectivity.onMethodCall(new channel.MethodInvocation("listen"), reply);
        assertFalse(show("listen, implemented", reply.implemented));
    }

    @Test
    public void eventStreams() {
        List<Object> events = new ArrayList<>();
        listener.ListenerPlugin listening = new listener.ListenerPlugin();
        DelegatingHandler stream = new DelegatingHandler(listening, 9);
        // Events from both plugins are collected into one list.
        stream.setListener(null, events::add);
        listening.onEvent("event");
        // After clearing, the event "after clearing" must not reach the list.
        stream.clearListener(null);
        listening.onEvent("after clearing");
        broadcast.BroadcastPlugin broadcasts = new broadcast.BroadcastPlugin();
        // Registered as not exported, so only this app's broadcasts of app.EVENT arrive.
        context.registerReceiver(broadcasts, new IntentFilter("app.EVENT"), Context.RECEIVER_NOT_EXPORTED);
        stream = new DelegatingHandler(broadcasts, 10);
        stream.setListener(null, events::add);
        context.sendBroadcast(new Intent("app.EVENT"));
        // Delivery runs on the main looper, so idling it hands the action to the emitter.
        ShadowLooper.idleMainLooper();
        stream.clearListener(null);
        // This broadcast still reaches the receiver, but with the emitter cleared it is expected
        // to be dropped.
        context.sendBroadcast(new Intent("app.EVENT"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("event", "app.EVENT"), show("events set, then cleared", events));
    }

    @Test
    public void instanceFactory() {
        // The test fills this handler's list target directly.
        DelegatingHandler factory = new DelegatingHandler(11);
        ((List) factory.target).addAll(List.of("a", "b"));
        // The lookup is null. The built result is expected to hold a copy, so the later c does not
        // appear in it.
        results.Results built = (results.Results) factory.buildResult(null);
        ((List) factory.target).add("c");
        assertEquals(List.of("a", "b"), show("[a, b], then c added", built.items));
    }

    @Test
    public void flowCollection() {
        List<Object> got = new ArrayList<>();
        DelegatingHandler flow = new DelegatingHandler(new streams.SourceFlow(List.of(1, 2, 3)), 0);
        // add returns true, never the marker, so all three values are emitted and UnitValue is
        // returned.
        assertEquals(values.UnitValue.INSTANCE, show("collect [1, 2, 3]", flow.collect((value, k) -> got.add(value), null)));
        // The ternary yields the marker only for value 2, so collection stops there and 3 is never
        // emitted; value 1 yields null.
        Object suspended = flow.collect((value, k) -> got.add(value) && value.equals(2) ? intrinsics.SuspendMarker.COROUTINE_SUSPENDED : null, null);
        assertEquals(intrinsics.SuspendMarker.COROUTINE_SUSPENDED, show("suspend at 2", suspended));
        assertEquals(List.of(1, 2, 3, 1, 2), show("got", got));
    }

    @Test
    public void childBounds() {
        ListLayoutManager list = new ListLayoutManager(context);
        // Top padding is 10 and bottom padding is 20.
        list.setPadding(0, 10, 0, 20);
        for (int i = 0; i < 3; i++) {
            ListLayoutParams params = new ListLayoutParams(100, 50);
            params.setMargins(0, 4, 0, 2);
            // Each row takes 4 + 8 above a 50-pixel child and 6 + 2 below it, so rows are 70
            // pixels apart.
            params.decorInsets.set(0, 8, 0, 6);
            list.addView(new View(context), params);
        }
        // Exact specs, so the container measures 200 by 400.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 400);
        DelegatingHandler bounds = new DelegatingHandler(list, 0);
        // Available space is 400 minus the paddings of 10 and 20, which is 380. The buffered count
        // is expected to be 10.
        List<String> edges = new ArrayList<>(List.of(bounds.getBufferedCount() + "-" + bounds.getAvailableSpace()));
        for (int i = 0; i < 3; i++) {
            View child = bounds.getViewAt(i);
            // Offsets include the decor insets and margins; for example, the first child's top is
            // 22 - 8 - 4 = 10 and its bottom is 72 + 6 + 2 = 80.
            edges.add(child.getTop() + "-" + child.getBottom() + " " + bounds.getTopOffset(child) + "-" + bounds.getBottomOffset(child));
        }
        assertEquals(List.of("10-380", "22-72 10-80", "92-142 80-150", "162-212 150-220"), show("padding 10, 20 of 400", edges));
    }

    @Test
    public void id3Rules() {
        byte[] tag = id3("TIT2", "ab");
        // A filter that rejects TIT2 leaves no frames.
        assertEquals(Map.of(), new id3.TagDecoder(id -> !id.equals("TIT2")).decode(tag, tag.length).frames);
        tag = id3("PRIV", "ab");
        // A frame whose id does not start with T keeps its whole body as bytes, including the
        // leading 3 that id3 writes.
        assertArrayEquals(new byte[] {3, 'a', 'b'}, (byte[]) new id3.TagDecoder(null).decode(tag, tag.length).frames.get("PRIV"));
        // The header is cut off after five bytes, so the expected result is null with peekPosition
        // still at 0.
        InputReader input = new InputReader(new byte[] {'I', 'D', '3', 4, 0});
        assertNull(new DelegatingHandler(18).readId3Tag(input, null));
        assertEquals(0, input.peekPosition);
    }

    @Test
    public void edgeRules() {
        // Null capabilities give [none].
        assertEquals(List.of("none"), ValueHolder.toConnectivityList(null));
        // A dispatcher with neither a handler nor a listener.
        video.VideoRenderer renderer = new video.VideoRenderer(new video.VideoEventDispatcher(null, null));
        renderer.outputSurface = new Surface(new SurfaceTexture(0));
        // With a null handler, notify is expected to finish without throwing and to mark the first
        // frame as reported.
        new DelegatingHandler(renderer, 0).notifyFrameAvailable();
        assertTrue(renderer.firstFrameReported);
    }

    // Prints what a job gave and got when the log is streamed, as in example.Example.
    public static <T> T show(String input, T result) {
        // ShadowLog.stream is null unless a stream was assigned, so ordinary runs print nothing.
        if (ShadowLog.stream != null) {
            ShadowLog.stream.println(input + " -> " + result);
        }
        return result;
    }

    /**
     * Fresh runtime whose logger uses base tag M, which matches expected tags such as M-service.
     */
    static MeasurementRuntime runtime() {
        MeasurementRuntime runtime = new MeasurementRuntime();
        runtime.logger = new MeasurementLogger("M");
        return runtime;
    }

    /**
     * Formats the newest captured entry as priority/tag: message. It throws if nothing was logged.
     */
    static String lastLog() {
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        return item.type + "/" + item.tag + ": " + item.msg;
    }

    /**
     * Queries name=Serif for the id and weight columns, renders each row as "id weight", and
     * closes the handler before returning.
     */
    private static String rows(DelegatingHandler fonts, Uri uri) {
        Cursor cursor = fonts.query(uri, new String[] {"_id", "font_weight"}, new String[] {"name=Serif"});
        List<String> rows = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            rows.add(cursor.getLong(0) + " " + cursor.getInt(1));
        }
        fonts.close();
        // A null cursor returns null, which distinguishes no provider from an empty "[]".
        if (cursor == null) {
            return null;
        }
        cursor.close();
        return rows.toString();
    }

    // An ID3v2.4 tag of one ASCII text frame; its sizes are synchsafe.
    static byte[] id3(String frameId, String text) {
        // The size counts the encoding byte plus the text; for example, "ab" gives 3, a tag size
        // of 13 and a 23-byte array.
        int size = text.length() + 1;
        ByteBuffer tag = ByteBuffer.allocate(size + 20).put("ID3".getBytes()).put(new byte[] {4, 0, 0}).putInt(synchSafe(size + 10));
        // Encoding byte 3 selects UTF-8 in TagDecoder's charset table, and the two flag bytes are
        // zero.
        return tag.put(frameId.getBytes()).putInt(synchSafe(size)).putShort((short) 0).put((byte) 3).put(text.getBytes()).array();
    }

    private static int synchSafe(int value) {
        // Spreads 21 bits into three 7-bit groups; for example, 151 becomes 0x117, while values
        // below 128 are unchanged.
        return (value & 0x7F) | (value & 0x3F80) << 1 | (value & 0x1FC000) << 2;
    }

    /**
     * Concatenates the arrays in argument order.
     */
    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Arrays.stream(parts).forEach(out::writeBytes);
        return out.toByteArray();
    }

    /**
     * Shadow characteristics that report exactly the given AE modes.
     */
    private static CameraCharacteristics characteristics(int... aeModes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, aeModes);
        return characteristics;
    }

    /**
     * Wraps the characteristics in the torch-flash quirk and asks whether torch mode is used.
     */
    private static boolean torch(CameraCharacteristics characteristics) {
        return new DelegatingHandler(new quirks.QuirkSet(new TorchFlashRequiredFor3aUpdateQuirk(characteristics)), 28).shouldUseTorchMode();
    }
}
