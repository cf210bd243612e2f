/*
 * Declares a lite message whose one default instance is created and registered with LiteMessage at
 * class load; dispatch answers per-mode requests with an initialization flag, a descriptor, a new
 * instance, a builder or that default.
 */
package unnamed;

public final class ProtoMessage extends LiteMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;

    // Fields are resolved reflectively by name; keep their names.
    private int zzd;
    private EntryInfo zze;
    private int zzf;
    private int zzg;
    private int zzh;
    private int zzj;
    private int zzk;
    private int zzl;
    private long zzm;
    private DetailInfo zzn;
    private long zzo;
    private ControllerInfo zzp;
    private ExtraInfo zzq;
    private int zzr;
    private String zzi = "";

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        LiteMessage.register(ProtoMessage.class, protoMessage);
    }

    @Override
    public final Object dispatch(int i, LiteMessage message) {
        // Modes shift down by one: 1 gives byte 1, 3 the descriptor, 4 a new message, 5 a builder
        // and 6 the default, while 2 and any unlisted mode reach throw null, a
        // NullPointerException.
        int i2 = i - 1;
        if (i2 == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (i2 == 2) {
            return new RawInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ProtoConstants.marker});
        } else if (i2 == 3) {
            return new ProtoMessage();
        } else if (i2 == 4) {
            return new ProtoMessageBuilder(DEFAULT_INSTANCE);
        } else if (i2 == 5) {
            return DEFAULT_INSTANCE;
        } else {
            throw null;
        }
    }
}
