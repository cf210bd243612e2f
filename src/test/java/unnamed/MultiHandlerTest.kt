/*
 * Checks MultiHandler as built around four different targets: a hidden interstitial must queue
 * exactly one reload, a size-prefixed sample buffer must parse into a single cue, a keyset builder
 * must give repeated keys distinct ids and refuse an unknown prefix type, and a packed long must
 * reach a Parcel as a type byte followed by a float. A last test feeds ProtoMessage2 one
 * well-formed and two malformed protobuf byte arrays. Each test builds its own handler, so no
 * state passes between tests.
 */
package unnamed

import android.os.Parcel
import androidx.media3.extractor.text.CuesWithTiming
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.security.GeneralSecurityException

@RunWith(RobolectricTestRunner::class)
class MultiHandlerTest {
    @Test
    fun dismissedInterstitialLoadsTheNextOne() {
        val ad = MaxInterstitialAd("unit", ApplicationProvider.getApplicationContext())
        // The MaxAd passed is an empty object; only the hidden event itself is expected to cause
        // exactly one load request on the wrapped ad.
        MultiHandler(InterstitialHolder(ad), 0).onAdHidden(object : MaxAd {})
        assertEquals(1, ad.loadRequests)
    }

    @Test
    fun mp4WebvttSampleBecomesOneCue() {
        val payload = "hi".toByteArray()
        // Two size-prefixed boxes, the outer wrapping the inner: with the two-byte payload the
        // outer size is 16 + 2 = 18 and the inner size 8 + 2 = 10, each counting its own 8-byte
        // size and type header.
        val sample = ByteBuffer.allocate(16 + payload.size).putInt(16 + payload.size).putInt(0x76747463)
            .putInt(8 + payload.size).putInt(0x7061796c).put(payload).array()
        val out = mutableListOf<CuesWithTiming>()
        // Parses the whole buffer from offset 0; the consumer collects every CuesWithTiming
        // emitted, and exactly one, holding exactly one cue, is expected.
        MultiHandler(23).parse(0, sample.size, CueConsumer { out += it }, sample)
        assertEquals("hi", out.single().cues.single().text.toString())
    }

    @Test
    fun keysetGetsKeysWithDistinctIds() {
        val handler = MultiHandler(KeysetBuilder(), 0)
        val spec = KeySpec("type.googleapis.com/google.crypto.tink.AesGcmKey", 16, PrefixType.TINK)
        handler.addKey(spec)
        // The same spec is added twice on purpose: the builder must still produce two keys whose
        // ids differ.
        handler.addKey(spec)
        val ids = (handler.toPrimitiveSet().keyset!!).getKeyList().map { it.getKeyId() }
        assertEquals(2, ids.size)
        assertNotEquals(ids[0], ids[1])
        // UNKNOWN_PREFIX must be refused with a GeneralSecurityException rather than producing a
        // key.
        assertThrows(GeneralSecurityException::class.java) {
            handler.createKey(KeyDataRegistry.newKeyData(spec), PrefixType.UNKNOWN_PREFIX)
        }
    }

    @Test
    fun textUnitIsWrittenAsTypeByteAndValue() {
        val parcel = Parcel.obtain()
        // The upper 32 bits carry the type (1) and the lower 32 the raw bits of 16f; the float's
        // sign bit is clear, so toLong adds no ones to the upper half.
        MultiHandler(parcel, 0).writeCompactLong(0x1_0000_0000L or 16f.toRawBits().toLong())
        // Rewinds the parcel so the reads start at what was just written.
        parcel.setDataPosition(0)
        assertEquals(1.toByte(), parcel.readByte())
        assertEquals(16f, parcel.readFloat())
    }

    @Test
    fun protoMessageParsingChecksTheWireFormat() {
        // Field 1 as a two-byte varint (0x96 has its continuation bit set, 0x01 ends it), then
        // field 2 length-delimited with one byte; this must parse without throwing.
        ProtoMessage2.parseFrom(byteArrayOf(0x08, 0x96.toByte(), 0x01, 0x12, 0x01, 0x41), ExtensionLookup())
        // The low three bits of 0x0f give wire type 7, which the protobuf encoding does not
        // define.
        assertThrows(InvalidWireTypeException::class.java) { ProtoMessage2.parseFrom(byteArrayOf(0x0f), null) }
        // Field 2 declares five bytes but only one follows, so parsing must fail on the truncated
        // input.
        assertThrows(ProtoParseException::class.java) { ProtoMessage2.parseFrom(byteArrayOf(0x12, 0x05, 0x41), null) }
    }
}
