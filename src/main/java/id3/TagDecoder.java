package id3;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import filter.FrameFilter;
import metadata.TagMetadata;

// ID3v2.3 and 2.4 frames: text frames to strings, others as bytes. A null filter keeps all.
public class TagDecoder {
    private static final Charset[] ENCODINGS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16, StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};

    private final FrameFilter frameFilter;

    public TagDecoder(FrameFilter frameFilter) {
        this.frameFilter = frameFilter;
    }

    public TagMetadata decode(byte[] data, int size) {
        ByteBuffer tag = ByteBuffer.wrap(data, 10, size - 10);
        Map<String, Object> frames = new LinkedHashMap<>();
        while (data[3] >= 3 && tag.remaining() >= 10 && data[tag.position()] != 0) {
            String id = new String(data, tag.position(), 4, StandardCharsets.ISO_8859_1);
            int frameSize = tag.getInt(tag.position() + 4);
            if (data[3] == 4) {
                frameSize = (frameSize >> 3 & 0xFE00000) | (frameSize >> 2 & 0x1FC000) | (frameSize >> 1 & 0x3F80) | (frameSize & 0x7F);
            }
            tag.position(tag.position() + 10);
            if (frameSize > tag.remaining()) {
                break;
            }
            byte[] body = new byte[frameSize];
            tag.get(body);
            if (frameFilter == null || frameFilter.keep(id)) {
                boolean text = id.charAt(0) == 'T' && frameSize > 0;
                frames.put(id, text ? new String(body, 1, frameSize - 1, ENCODINGS[body[0]]).replaceAll("\u0000+$", "") : body);
            }
        }
        return new TagMetadata(frames);
    }
}
