package unnamed

/** Anotação que marca um texto para leitura literal em TTS. */
data class VerbatimTtsAnnotation(val verbatim: String)
