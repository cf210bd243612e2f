/*
 * Bridges ExoPlayer events into the shared state holders and the TV player view model. Playing and
 * playback-state callbacks keep the buffering, playing and error flags current. When series or
 * episode content ends and the source map is not empty, they raise the next-episode prompt.
 * Decoder and audio-track failures start an error dialog job once; any other error becomes a
 * Portuguese user message. Each track change rebuilds the audio and subtitle option lists.
 */
package unnamed

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlayerStateListener(
    val contentType: String,
    val playerState: MutableState,
    val progressTracker: ProgressTracker,
    val isBuffering: MutableState,
    val errorMessage: MutableState,
    val isPlaying: MutableState,
    val sourceMap: FlagState,
    val showNextEpisode: MutableState,
    val scope: CoroutineScope,
    val hasError: MutableState,
    val isFormatSupported: MutableState,
    val context: Context,
    val viewModel: TvPlayerViewModel,
) : Player.Listener {
    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
        // Starting to play clears any error message left from an earlier failure.
        if (playing) errorMessage.setValue(null)
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> isBuffering.value = true
            Player.STATE_READY -> {
                // playerState must hold an ExoPlayer here, or the cast throws. Media3 reports an
                // unknown duration as C.TIME_UNSET, and that value is passed on as is.
                progressTracker.setDuration((playerState.value as ExoPlayer).getDuration())
                isBuffering.value = false
                errorMessage.value = null
            }
            Player.STATE_ENDED -> {
                isPlaying.value = false
                isBuffering.value = false
                // The next-episode prompt is only raised for series or episode content that has at
                // least one source entry.
                if ((contentType == "series" || contentType == "episode")) {
                    val isEmpty = (sourceMap.value as Map<*, *>).isEmpty()
                    if (!isEmpty) {
                        showNextEpisode.value = true
                    }
                }
            }
            Player.STATE_IDLE -> isBuffering.value = false
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // While hasError is false, a codec or audio-track failure takes the dialog path and sets
        // hasError. Any later error, of any kind, falls through to the message mapping below.
        if (!(hasError.value as Boolean)) {
            val code = error.errorCode
            // This range covers the Media3 decoding group, from decoder init failure through
            // unsupported format.
            val isCodec = code in PlaybackException.ERROR_CODE_DECODER_INIT_FAILED..PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED
            val isInit = code == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED || code == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED
            if (isCodec || isInit) {
                hasError.value = true
                // The flag set here later switches decoding errors to the "format not supported on
                // this device" message.
                isFormatSupported.value = true
                scope.launch(block = ErrorDialogJob(context, playerState, errorMessage))
                // This early return also skips clearing isBuffering, which the message path does
                // at its end.
                return
            }
        }
        // Network failure, timeout, bad HTTP status and file not found each get their own message.
        // Anything else is checked for a malformed manifest, then for a decoding error, and
        // finally gets a generic "may be offline" message.
        errorMessage.value = when (error.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "Falha na conexão de rede. Verifique sua internet."
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "Tempo limite de conexão esgotado."
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "Conteúdo indisponível no momento."
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "Stream não encontrado ou offline."
            else -> {
                if (error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED) {
                    "Erro ao processar a transmissão."
                } else {
                    val code = error.errorCode
                    val isSupported = isFormatSupported.value
                    when (code) {
                        PlaybackException.ERROR_CODE_DECODING_FAILED, PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
                        PlaybackException.ERROR_CODE_DECODER_INIT_FAILED, PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> {
                            // Decoding errors read as "unsupported on this device" once a codec
                            // error has gone through the dialog path, and as "decoder init error"
                            // before that.
                            if (isSupported as Boolean) {
                                "Formato de vídeo não suportado por este dispositivo."
                            } else {
                                "Erro ao inicializar o decodificador."
                            }
                        }
                        else -> "Não foi possível reproduzir. O conteúdo pode estar offline."
                    }
                }
            }
        }
        isBuffering.value = false
    }

    /**
     * Both lists are rebuilt from scratch on every call, and track types other than audio and text
     * are ignored. index is the option's position in its own list, while groupIndex and trackIndex
     * point back into the player's track groups.
     */
    override fun onTracksChanged(tracks: Tracks) {
        val audioTracks = ArrayList<TrackOption>()
        val subtitleTracks = ArrayList<TrackOption>()

        tracks.getGroups().forEachIndexed { groupIndex, trackGroup ->
            for (trackIndex in 0 until trackGroup.length) {
                val format = trackGroup.getTrackFormat(trackIndex)
                val isSelected = trackGroup.isTrackSelected(trackIndex)

                when (trackGroup.type) {
                    C.TRACK_TYPE_AUDIO -> {
                        // A missing language becomes "", which is also passed to Locale.
                        val lang = format.language ?: ""
                        var label = format.label
                        // An explicit label wins. Otherwise the language's display name is used,
                        // and if that is empty a one-based numbered name is used. Example: two
                        // unlabelled tracks with no language become "Áudio 1" and "Áudio 2".
                        if (label == null) {
                            val locale = Locale(lang)
                            val localeLabel = locale.displayLanguage
                            label = if (localeLabel.length == 0) {
                                "Áudio " + (audioTracks.size + 1)
                            } else {
                                localeLabel
                            }
                        }
                        audioTracks.add(
                            TrackOption(
                                name = label,
                                index = audioTracks.size,
                                language = lang,
                                groupIndex = groupIndex,
                                trackIndex = trackIndex,
                                isSelected = isSelected,
                            )
                        )
                    }
                    C.TRACK_TYPE_TEXT -> {
                        val lang = format.language ?: ""
                        var label = format.label
                        // The same label fallback as for audio, with one-based "Legenda N" names.
                        if (label == null) {
                            val locale = Locale(lang)
                            val localeLabel = locale.displayLanguage
                            label = if (localeLabel.length == 0) {
                                "Legenda " + (subtitleTracks.size + 1)
                            } else {
                                localeLabel
                            }
                        }
                        subtitleTracks.add(
                            TrackOption(
                                name = label,
                                index = subtitleTracks.size,
                                language = lang,
                                groupIndex = groupIndex,
                                trackIndex = trackIndex,
                                isSelected = isSelected,
                            )
                        )
                    }
                }
            }
        }

        viewModel.audioTracks.value = audioTracks
        // The audio switcher is flagged only for more than one audio track, while subtitles are
        // flagged for any text track.
        viewModel.hasMultipleAudioTracks.value = audioTracks.size > 1
        viewModel.subtitleTracks.value = subtitleTracks
        viewModel.hasSubtitles.value = subtitleTracks.isNotEmpty()
    }
}
