/*
 * Protocol-buffer lite message whose schema, builder, default instance and parser are all handed
 * out through dynamicMethod. A single default instance is created and registered when the class
 * loads. parseFrom parses bytes against that instance, then requires the result to be fully
 * initialized before casting it back.
 */
package unnamed;

public final class ProtoMessage2 extends LiteMessage {
    private static volatile MessageParser PARSER;
    private static final ProtoMessage2 DEFAULT_INSTANCE;

    static {
        ProtoMessage2 defaultInstance = new ProtoMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ProtoMessage2.class, defaultInstance);
    }

    public static ProtoMessage2 parseFrom(byte[] data, ExtensionLookup registry) throws ProtoParseException {
        // Parsing is partial first, so missing required fields are reported by
        // checkMessageInitialized rather than by the parser.
        LiteMessage message = LiteMessage.parsePartialFrom(DEFAULT_INSTANCE, data, data.length, registry);
        LiteMessage.checkMessageInitialized(message);
        return (ProtoMessage2) message;
    }

    // Field names are resolved reflectively by the message schema.
    private int zza;
    private long zzd;
    private HeaderInfo zzi;
    private BodyInfo zzj;
    private FooterInfo zzk;
    private ByteData zzb = ByteData.EMPTY;
    private IntListField zzc = IntArrayData.EMPTY;
    /**
     * zze starts out sharing the same empty list object as zzc, and zzh likewise shares zzf's.
     */
    private IntListField zze = zzc;
    private ObjectListField zzf = ObjectArrayData.EMPTY;
    private String zzg = "";
    private ObjectListField zzh = zzf;

    @Override
    public final Object dynamicMethod(int methodToInvoke, LiteMessage another) {
        // The method code is mapped to an index first. Index 0 returns 1 as a byte, and any index
        // without a case throws.
        switch (OrdinalMapper.toIndex(methodToInvoke)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", ListEntry.class, "", "", "", "", "", ""};
                return new RawMessageData(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the class creates the parser once, and the volatile
                // field makes the published instance visible to other threads.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
