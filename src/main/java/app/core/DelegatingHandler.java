/*
 * Adapts one object to many callback, provider and layout interfaces: each method casts the stored
 * target to the type it expects and forwards the work to it. A given instance therefore supports
 * only the methods that match what its constructor stored, and any other call fails with
 * ClassCastException. Every constructor sets kind. Kind selects the behavior of clearListener,
 * setListener and toString, and the int-only and QuirkSet constructors also use it to choose which
 * target to build. The consent methods share an EnumMap target keyed by ConsentType, and toString
 * serializes that map for kind 3.
 */
package app.core;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import base.ScopedComponent;

import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.LogChannel;
import measurement.MeasurementComponent;
import measurement.MeasurementLogger;
import measurement.MeasurementRuntime;
import measurement.MeasurementUploader;
import measurement.NetworkCallback;

import camera.CaptureSessionImpl;
import camera.SessionRegistry;

public class DelegatingHandler implements FontProviderClient, ChildBounds, NetworkCallback, components.InstanceFactory, channel.ListenHandler, callback.ValueCallback, video.FrameCallback, channel.MethodHandler, futures.FailureCallback, flow.ValueFlow {
    /**
     * Fixed at construction and never checked against the target's actual type.
     */
    public final int kind;
    /**
     * Each method casts this object to the type it needs. It can be null, for example for kind 7,
     * for an absent quirk, or for a missing content provider, and only the methods that test for
     * null tolerate that.
     */
    public Object target;

    public DelegatingHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object collect(flow.ValueCollector collector, coroutines.ResumeHandle continuation) {
        // Sends the collected values into the target flow, with the caller's collector wrapped in
        // a ForwardingCollector created with argument 1.
        Object result = ((streams.SourceFlow) this.target).collectInto(new collectors.ForwardingCollector(collector, 1), continuation);
        // Returning COROUTINE_SUSPENDED unchanged tells the caller to suspend. Any other finished
        // result is replaced by Unit, so the flow's own return value is dropped.
        return result == intrinsics.SuspendMarker.COROUTINE_SUSPENDED ? result : values.UnitValue.INSTANCE;
    }

    @Override
    public void onComplete(Object obj) {
        // Completion carries no value; nothing to do.
    }

    @Override
    public void notifyFrameAvailable() {
        video.VideoRenderer renderer = (video.VideoRenderer) this.target;
        // Fails before anything is posted if the renderer has no output surface.
        media.Checks.checkNotNull(renderer.outputSurface);
        Surface surface = renderer.outputSurface;
        video.VideoEventDispatcher dispatcher = renderer.eventDispatcher;
        Handler handler = dispatcher.handler;
        // Without a handler no event is delivered, but firstFrameReported is still set below.
        if (handler != null) {
            // The timestamp is taken now on the calling thread, not when the handler later runs
            // the task.
            handler.post(new video.FirstFrameTask(dispatcher, surface, SystemClock.elapsedRealtime()));
        }
        renderer.firstFrameReported = true;
    }

    @Override
    public void abortSession(Throwable error) {
        CaptureSessionImpl session = (CaptureSessionImpl) this.target;
        session.finishClose();
        session.stateCallback.onSessionFinished();
        SessionRegistry registry = session.registry;
        // Walks a snapshot, so the registry may change during the walk. Every session listed
        // before this one is also finished and notified, and the walk stops at this session,
        // leaving later ones untouched. If this session is absent from the snapshot, every listed
        // session is finished.
        Iterator it = registry.snapshot().iterator();
        while (it.hasNext()) {
            CaptureSessionImpl other = (CaptureSessionImpl) it.next();
            if (other == session) {
                break;
            }
            other.finishClose();
            other.stateCallback.onSessionFinished();
        }
        // Only this session leaves closingSessions, under the registry's lock. The earlier
        // sessions finished above stay in that list.
        synchronized (registry.lock) {
            registry.closingSessions.remove(session);
        }
    }

    @Override
    public void close() {
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
            if (contentProviderClient != null) {
                // The first matching branch wins: close() for an AutoCloseable, then the compat
                // shutdown for an ExecutorService, otherwise release(). Exactly one of them runs,
                // and a null client is skipped.
                if (contentProviderClient instanceof AutoCloseable) {
                    ((AutoCloseable) contentProviderClient).close();
                    return;
                }
                if (contentProviderClient instanceof ExecutorService) {
                    compat.ExecutorServiceCompat.close((ExecutorService) contentProviderClient);
                    return;
                }
                contentProviderClient.release();
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates unchanged through sneakyThrow. The throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        // With no client, for example when the Context/Uri constructor found no provider, the
        // result is null, the same as for a failed query.
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The fixed selection binds selectionArgs to its single placeholder. Sort order and
            // cancellation signal are both null.
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    public metadata.TagMetadata readId3Tag(extractor.InputReader input, filter.FrameFilter frameFilter) {
        // The kind 18 constructor sizes this buffer at exactly 10 bytes, one header, and each loop
        // pass reuses it.
        media.ByteReader scratch = (media.ByteReader) this.target;
        metadata.TagMetadata tagMetadata = null;
        int peekedBytes = 0;
        while (true) {
            try {
                // Keeps the EOFException catch below legal for the compiler.
                if (false) {
                    throw (EOFException) null;
                }
                // Peeks the header without consuming input; running out of data ends the scan.
                input.peekFully(scratch.data, 0, 10, false);
            } catch (EOFException e) {
                break;
            }
            scratch.setPosition(0);
            // 4801587 is the "ID3" marker.
            if (scratch.readUnsignedInt24() != 4801587) {
                // A non-ID3 header ends the scan, and its 10 peeked bytes are rolled back below.
                break;
            }
            // Skips the two version bytes and the flags byte to reach the 4-byte sync-safe size,
            // which counts the tag body without this header.
            scratch.skipBytes(3);
            int tagSize = scratch.readSynchSafeInt();
            int totalSize = tagSize + 10;
            // Only the first tag of a consecutive run is decoded and later tags are stepped over,
            // so the result is the first tag's metadata, or null when input does not start with a
            // tag.
            if (tagMetadata == null) {
                // The decoder receives the whole tag, so the 10 header bytes are copied in ahead
                // of the body.
                byte[] tagData = new byte[totalSize];
                System.arraycopy(scratch.data, 0, tagData, 0, 10);
                input.peekFully(tagData, 10, tagSize, false);
                tagMetadata = new id3.TagDecoder(frameFilter).decode(tagData, totalSize);
            } else {
                input.advancePeek(tagSize, false);
            }
            // For example, bodies of 100 and 50 bytes give 110 + 60 = 170 peeked bytes.
            peekedBytes += totalSize;
        }
        // Resetting and re-advancing by the total discards the peeked bytes of the failed header,
        // so the peek position ends right after the last tag.
        input.peekPosition = 0;
        input.advancePeek(peekedBytes, false);
        return tagMetadata;
    }

    @Override
    public int getAvailableSpace() {
        ListLayoutManager layoutManager = (ListLayoutManager) this.target;
        // Gives the distance from the top edge to where the bottom padding begins; for example,
        // height 800 with padding 16 gives 784.
        return layoutManager.height - layoutManager.getPaddingBottom();
    }

    @Override
    public Object buildResult(components.ComponentLookup lookup) {
        // A new list is filled, so the result does not follow later changes to the target list (a
        // CopyOnWriteArrayList under kind 11). The elements themselves are shared.
        ArrayList copy = new ArrayList();
        copy.addAll((List) this.target);
        return results.Results.of(copy);
    }

    @Override
    public void flushPending() {
        ((video.VideoRenderer) this.target).updateFrameCounters(0, 1);
    }

    @Override
    public int getTopOffset(View view) {
        ListLayoutParams layoutParams = (ListLayoutParams) view.getLayoutParams();
        // Outer top edge including decoration inset and margin; for example, top 100, inset 8 and
        // margin 4 give 88.
        return view.getTop() - layoutParams.decorInsets.top - layoutParams.topMargin;
    }

    @Override
    public View getViewAt(int index) {
        return ((ListLayoutManager) this.target).getChildAt(index);
    }

    public boolean shouldUseTorchMode() {
        boolean useTorch = false;
        TorchFlashRequiredFor3aUpdateQuirk torchFlashRequiredFor3aUpdateQuirk = (TorchFlashRequiredFor3aUpdateQuirk) this.target;
        // Without the quirk (a null target) the torch is never used.
        if (torchFlashRequiredFor3aUpdateQuirk != null) {
            boolean beforeApi28 = Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
            // Below API 28 CONTROL_AE_MODE_ON_EXTERNAL_FLASH does not exist, so the torch is
            // chosen and short-circuiting skips resolveMode. On newer versions the torch is used
            // only when resolving that AE mode against the characteristics yields a different
            // mode.
            if (beforeApi28 || camera.FlashSupport.resolveMode(torchFlashRequiredFor3aUpdateQuirk.characteristics, CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) != CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH) {
                useTorch = true;
            }
        }
        logging.CameraLog.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + useTorch);
        return useTorch;
    }

    public void logEvent(int level, String message, List args, boolean isService, boolean isExternal) {
        LogChannel logChannel;
        ScopedComponent component = (MeasurementComponent) this.target;
        // Level 1 maps to debug, 2 to an error channel, 4 to verbose and 5 to a warning channel.
        // Level 3 and every level outside 1 to 5 fall to info; for example, level 0 becomes case
        // -1 and reaches default.
        switch (level - 1) {
            case 0: {
                MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                // Every branch confirms the logger is initialized before reading a channel from
                // it.
                MeasurementRuntime.checkInitialized(logger);
                logChannel = logger.debug;
                break;
            }
            case 1:
                // isService wins over isExternal: it selects the service channel. Otherwise
                // isExternal selects the plain channel, and with neither flag set the internal
                // channel is used.
                if (!isService) {
                    if (!isExternal) {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        logChannel = logger.internalError;
                        break;
                    } else {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        logChannel = logger.error;
                        break;
                    }
                } else {
                    MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                    MeasurementRuntime.checkInitialized(logger);
                    logChannel = logger.serviceError;
                    break;
                }
            case 2:
            default: {
                MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                MeasurementRuntime.checkInitialized(logger);
                logChannel = logger.info;
                break;
            }
            case 3: {
                MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                MeasurementRuntime.checkInitialized(logger);
                logChannel = logger.verbose;
                break;
            }
            case 4:
                if (!isService) {
                    if (!isExternal) {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        logChannel = logger.internalWarn;
                        break;
                    } else {
                        MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        logChannel = logger.warn;
                        break;
                    }
                } else {
                    MeasurementLogger logger = ((MeasurementRuntime) component.runtime).logger;
                    MeasurementRuntime.checkInitialized(logger);
                    logChannel = logger.serviceWarn;
                    break;
                }
        }
        // Only lists of one to three arguments are forwarded. An empty list, or one with more than
        // three entries, logs the message alone and drops the arguments. A null args throws here.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    logChannel.message(message);
                    return;
                } else {
                    logChannel.messageWithThreeArgs(args.get(0), args.get(1), args.get(2), message);
                    return;
                }
            }
            logChannel.messageWithTwoArgs(args.get(0), args.get(1), message);
            return;
        }
        logChannel.messageWithArg(args.get(0), message);
    }

    public void putConsentStatus(ConsentType type, int value) {
        // -30 maps to TCF, -20 and 0 to API, -10 to MANIFEST, and 30 to INITIALIZATION. Any other
        // value, for example 10, stores UNSET, which still overwrites an earlier entry for that
        // type.
        ConsentSource source = ConsentSource.UNSET;
        if (value != -30) {
            if (value != -20) {
                if (value != -10) {
                    if (value != 0) {
                        if (value == 30) {
                            source = ConsentSource.INITIALIZATION;
                        }
                    } else {
                        source = ConsentSource.API;
                    }
                } else {
                    source = ConsentSource.MANIFEST;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(type, source);
    }

    /**
     * Hands every outcome, error and status included, unchanged to the uploader's completion
     * handler.
     */
    @Override
    public void onRequestFailed(String url, int status, IOException error, byte[] data, Map headers) {
        ((MeasurementUploader) this.target).onUploadComplete(url, status, error, data, headers);
    }

    @Override
    public int getBufferedCount() {
        return ((ListLayoutManager) this.target).getPaddingTop();
    }

    @Override
    public void onMethodCall(channel.MethodInvocation call, channel.MethodResult result) {
        if ("check".equals(call.method)) {
            // The target here is a ValueHolder whose value must be a ConnectivityManager.
            ConnectivityManager manager = (ConnectivityManager) ((ValueHolder) this.target).value;
            // The capabilities of the currently active network are converted and sent as the
            // success value.
            ArrayList transports = ValueHolder.toConnectivityList(manager.getNetworkCapabilities(manager.getActiveNetwork()));
            result.success(transports);
            return;
        }
        // Every method name other than check is answered as not implemented.
        result.notImplemented();
    }

    @Override
    public int getBottomOffset(View view) {
        ListLayoutParams layoutParams = (ListLayoutParams) view.getLayoutParams();
        // Outer bottom edge including decoration inset and margin; for example, bottom 300, inset
        // 8 and margin 4 give 312.
        return view.getBottom() + layoutParams.decorInsets.bottom + layoutParams.bottomMargin;
    }

    /**
     * Stores the source as given, with no int mapping. EnumMap accepts a null source, and toString
     * reads it back as UNSET.
     */
    public void setStatus(ConsentType type, ConsentSource source) {
        ((EnumMap) this.target).put(type, source);
    }

    @Override
    public void clearListener(Object arguments) {
        // Kind 9 targets a ListenerPlugin and every other kind a BroadcastPlugin. setListener uses
        // the same split, so this clears what it set.
        switch (this.kind) {
            case 9:
                ((listener.ListenerPlugin) this.target).emitter = null;
                return;
            default:
                ((broadcast.BroadcastPlugin) this.target).emitter = null;
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                // Only kind 3 serializes. An EnumMap built under another kind prints Object's
                // default form.
                StringBuilder sb = new StringBuilder("1");
                // Appends one code per type in ConsentType declaration order after the leading 1,
                // so reordering or adding enum constants changes the string. Missing entries count
                // as UNSET, so every type contributes.
                for (ConsentType type : ConsentType.values()) {
                    ConsentSource source = (ConsentSource) ((EnumMap) this.target).get(type);
                    if (source == null) {
                        source = ConsentSource.UNSET;
                    }
                    sb.append(source.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void setListener(Object arguments, channel.EventEmitter emitter) {
        switch (this.kind) {
            case 9:
                ((listener.ListenerPlugin) this.target).emitter = emitter;
                return;
            default:
                ((broadcast.BroadcastPlugin) this.target).emitter = emitter;
                return;
        }
    }

    public DelegatingHandler(int kind) {
        this.kind = kind;
        // Kind 7 leaves target null, 11 creates the list used by buildResult, 18 creates the
        // 10-byte buffer for readId3Tag, and every other kind starts an empty consent map.
        switch (kind) {
            case 7:
                return;
            case 11:
                this.target = new CopyOnWriteArrayList();
                return;
            case 18:
                this.target = new media.ByteReader(10);
                return;
            default:
                this.target = new EnumMap(ConsentType.class);
                return;
        }
    }

    public DelegatingHandler(EnumMap enumMap) {
        this.kind = 3;
        // A fresh map is filled from the argument, so later puts on either map do not reach the
        // other. Kind 3 makes toString serialize it.
        this.target = new EnumMap(ConsentType.class);
        ((EnumMap) this.target).putAll(enumMap);
    }

    /**
     * target is null when the quirk is not in the set. The default branch stores the quirk's AE FPS
     * range, not the quirk itself.
     */
    public DelegatingHandler(quirks.QuirkSet quirkSet, int kind) {
        this.kind = kind;
        // Kinds 26 and 28 keep the quirk object itself, and shouldUseTorchMode expects the kind 28
        // form.
        switch (kind) {
            case 26:
                this.target = quirkSet.get(CaptureSessionOnClosedNotCalledQuirk.class);
                return;
            case 28:
                this.target = quirkSet.get(TorchFlashRequiredFor3aUpdateQuirk.class);
                return;
            default:
                AeFpsRangeLegacyQuirk aeFpsRangeLegacyQuirk = (AeFpsRangeLegacyQuirk) quirkSet.get(AeFpsRangeLegacyQuirk.class);
                this.target = aeFpsRangeLegacyQuirk != null ? aeFpsRangeLegacyQuirk.aeFpsRange : null;
                return;
        }
    }

    public DelegatingHandler(CameraCaptureSession cameraCaptureSession, Handler handler) {
        this.kind = 22;
        // From API 28 the session compat receives no handler; older versions receive the handler
        // wrapped in a ValueHolder tagged 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.target = new compat.SessionCompat(cameraCaptureSession, null);
        } else {
            this.target = new compat.LegacySessionCompat(cameraCaptureSession, new ValueHolder(handler, 23));
        }
    }

    public DelegatingHandler(Context context, Uri uri) {
        this.kind = 13;
        // This may be null when no provider matches. query and close both accept null, and close
        // must run to give back the acquired client.
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable
        // propagates as is.
        throw (T) thrown;
    }
}
