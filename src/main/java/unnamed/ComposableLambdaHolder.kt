/*
 * Renders one of six Compose card or row layouts from a single holder object, chosen by an integer
 * kind when the holder is invoked during composition. The constructors only store four values: the
 * kind, a selected flag, and two untyped slots whose meaning depends on the kind. invoke casts the
 * slots back to the types that kind expects and hands them to one private render method. Each
 * render method reads the shared selected flag in its own way: as the current-device badge, the
 * coupon busy state, the active user or account variant, the match alert or the checkmark on a
 * poster. The render methods here never call the stored callbacks while composing; they attach
 * them to clicks or pass them on to other composables.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series
import flix.gratis.data.models.SportMatch
import flix.gratis.data.models.User
import flix.gratis.data.models.UserDevice
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

/**
 * All four fields are fixed at construction. subject and argument are typed Any? so one class can
 * carry a device, a text state, a user with an actions object, a match, or a movie or series with
 * a hover state. Nothing checks that kind and the stored values fit together until invoke casts
 * them.
 */
class ComposableLambdaHolder private constructor(
    private val kind: Int,
    private val selected: Boolean,
    private val subject: Any?,
    private val argument: Any?,
) {

    /**
     * Fixes kind to 4 and puts the match in subject and onNotify in argument, which is the layout
     * the match branch of invoke casts for.
     */
    constructor(match: SportMatch, selected: Boolean, onNotify: () -> Unit) : this(4, selected, match, onNotify)

    /**
     * Stores the state in subject and keeps argument as given. This fits kind 1 (a text state plus
     * a redeem callback) and kinds 5 and above (a movie or series plus a hover state); the
     * parameter order differs from the primary constructor.
     */
    constructor(argument: Any?, selected: Boolean, state: MutableState<*>, kind: Int) :
        this(kind, selected, state, argument)

    /**
     * Takes the same slots in a third order, with selected first and then argument before subject.
     * This suits kinds whose subject is not a state, such as 0, 2 and 3.
     */
    constructor(selected: Boolean, argument: Any?, subject: Any?, kind: Int) :
        this(kind, selected, subject, argument)

    /**
     * A value of the wrong class for its kind fails here with a ClassCastException. Type arguments
     * of function and state types are erased, so a mismatch there only fails later, where the
     * value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any) {
        // kind selects which content this holder renders
        when (kind) {
            0 -> renderDeviceRow(subject as UserDevice, argument as () -> Unit)
            1 -> renderCouponForm(subject as MutableState<String>, argument as (String) -> Unit)
            2 -> renderUserCard(argument as User, subject as UserCardActions)
            3 -> renderAccountCard(argument as User, subject as AccountCardActions)
            4 -> renderMatchCard(subject as SportMatch, argument as () -> Unit)
            // Kind 5 and the catch-all both expect a Boolean state in subject. Any kind outside 0
            // to 5, including a negative one, renders the series card.
            5 -> renderMovieCard(argument as Movie, subject as State<Boolean>)
            else -> renderSeriesCard(argument as Series, subject as State<Boolean>)
        }
    }

    /**
     * Here selected marks the device in use now. It strengthens the icon tint and background, adds
     * the badge and hides the remove button, so the current device cannot be removed from this
     * row.
     */
    @Composable
    private fun renderDeviceRow(device: UserDevice, onRemove: () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        if (selected) AppColors.Highlight.copy(alpha = 0.2f) else AppColors.Accent.copy(alpha = 0.1f),
                        RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The checks are case-sensitive and run in order, so a model containing both words
                // gets the TV icon. A null model, or one with neither word, gets the phone icon.
                val icon = if (device.deviceModel != null && device.deviceModel.contains("TV")) {
                    Icons.Filled.Tv
                } else if (device.deviceModel != null && device.deviceModel.contains("Tablet")) {
                    Icons.Filled.Tablet
                } else {
                    Icons.Filled.Smartphone
                }
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (selected) AppColors.Highlight else AppColors.Accent
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the text column whatever width is left between the icon box and the
            // optional delete button.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Falls back from name to model to a fixed label only on null. An empty name
                    // is shown empty, not replaced.
                    Text(
                        text = device.deviceName ?: device.deviceModel ?: "Dispositivo",
                        color = AppColors.TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                    if (selected) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Surface(shape = RoundedCornerShape(4.dp), color = AppColors.Highlight) {
                            Text(
                                text = "Atual",
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = Color.White,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
                if (device.deviceModel != null) {
                    Text(device.deviceModel, color = AppColors.TextSecondary, fontSize = 14.sp)
                }
                // The bullet is drawn together with the Android version, so it appears only when
                // that version is present.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (device.androidVersion != null) {
                        Text("Android ${device.androidVersion}", color = AppColors.TextSecondary, fontSize = 12.sp)
                        Text(" • ", color = AppColors.TextSecondary, fontSize = 12.sp)
                    }
                    if (device.appVersion != null) {
                        Text("App v${device.appVersion}", color = AppColors.TextSecondary, fontSize = 12.sp)
                    }
                }
                if (device.lastAccess != null) {
                    // Relative time of the last access; the raw value is kept when it can't be parsed
                    val lastAccess = try {
                        // The pattern expects a date, a space and a 24-hour time with seconds,
                        // read in the device's default time zone. Text in another shape throws and
                        // is caught below.
                        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            .parse(device.lastAccess)
                        // diff is in milliseconds, and the counts below are truncated by integer
                        // division. Example: 5,400,000 ms gives 90 minutes and 1 hour, so the hour
                        // branch yields "Há 1 horas".
                        val diff = Date().time - (date?.time ?: 0L)
                        val minutes = diff / 60000L
                        val hours = diff / 3600000L
                        val days = diff / 86400000L
                        // Branches are tried in order, so the first unit under its limit wins. 3
                        // days (259,200,000 ms) reads as 3 days, and 7 days or more shows the
                        // absolute date. A future timestamp gives a negative diff and so lands in
                        // the first branch.
                        when {
                            minutes < 5L -> "Agora"
                            minutes < 60L -> "Há ${minutes.toInt()} min"
                            hours < 24L -> "Há ${hours.toInt()} horas"
                            days < 7L -> "Há ${days.toInt()} dias"
                            else -> SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date!!)
                        }
                    } catch (e: Exception) {
                        // Any parse or format failure shows the stored text unchanged.
                        device.lastAccess
                    }
                    Text("Último acesso: $lastAccess", color = AppColors.TextSecondary, fontSize = 12.sp)
                }
            }
            // The delete action is offered only for devices other than the current one.
            if (!selected) {
                IconButton(onClick = onRemove) {
                    Icon(
                        imageVector = Icons.Filled.Delete,
                        contentDescription = "Remover",
                        tint = AppColors.TextMuted
                    )
                }
            }
        }
    }

    /**
     * Here selected acts as a busy flag for a redeem in progress. It disables the button and swaps
     * its label for a spinner.
     */
    @Composable
    private fun renderCouponForm(code: MutableState<String>, onRedeem: (String) -> Unit) {
        Column(modifier = Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Filled.ConfirmationNumber,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.Highlight
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    "Resgatar Cupom VIP",
                    color = AppColors.TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                "Insira o código do seu cupom para ativar ou estender seu plano VIP.",
                color = AppColors.TextSecondary,
                fontSize = 13.sp
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Edits are written straight into the caller's state, so the caller sees the typed
                // code without an extra callback, and the field recomposes from that state.
                OutlinedTextField(
                    value = code.value,
                    onValueChange = { code.value = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Código do cupom", color = AppColors.TextMuted) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = AppColors.Highlight,
                        unfocusedBorderColor = AppColors.Border,
                        cursorColor = AppColors.Highlight
                    )
                )
                Spacer(modifier = Modifier.width(12.dp))
                // The button is enabled only when not busy and the code has a non-whitespace
                // character. The value passed on is the raw text, including any surrounding
                // spaces.
                Button(
                    onClick = { onRedeem(code.value) },
                    modifier = Modifier.height(56.dp),
                    enabled = !selected && code.value.isNotBlank(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.Highlight)
                ) {
                    if (selected) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text("Resgatar")
                    }
                }
            }
        }
    }

    /**
     * Chooses between two card composables by selected. Only the active card gets a callback,
     * which forwards to the actions object each time it is invoked.
     */
    @Composable
    private fun renderUserCard(user: User, actions: UserCardActions) {
        if (selected) {
            ActiveUserCard(user, { actions.onAction() })
        } else {
            InactiveUserCard(user)
        }
    }

    /**
     * Both variants get a callback, but each forwards to a different action: the primary one when
     * selected and the secondary one otherwise.
     */
    @Composable
    private fun renderAccountCard(user: User, actions: AccountCardActions) {
        if (selected) {
            ActiveAccountCard(user, { actions.onPrimaryAction() })
        } else {
            InactiveAccountCard(user, { actions.onSecondaryAction() })
        }
    }

    /**
     * Here selected means an alert is set for the match and picks the filled or outline bell with
     * its tint. Status is compared as an exact string, so any value other than "upcoming", "live"
     * or "finished" shows a bare score with no label.
     */
    @Composable
    private fun renderMatchCard(match: SportMatch, onNotify: () -> Unit) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // League and country share one line and are cut to it.
                Text(
                    "${match.league} — ${match.country}",
                    color = AppColors.TextSecondary,
                    fontSize = 11.sp,
                    maxLines = 1
                )
                // Notificação
                if (match.status != "finished") {
                    // The bell is hidden for finished matches, so onNotify cannot be reached for
                    // them. A tap on the icon calls onNotify, and this card does not change
                    // selected itself.
                    Icon(
                        imageVector = if (selected) Icons.Filled.NotificationsActive else Icons.Filled.NotificationsNone,
                        contentDescription = "Alerta",
                        modifier = Modifier.size(20.dp).clickable { onNotify() },
                        tint = if (selected) AppColors.Accent else AppColors.TextMuted,
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))

            // Placar
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Time Mandante
                TeamLogo(match.homeTeam, match.homeLogo, modifier = Modifier.weight(1f))

                // This column has no weight, so it takes its content width and the two team logos
                // split the remaining width equally.
                Column(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (match.status == "upcoming") {
                        val time = try {
                            // ZonedDateTime.parse accepts only ISO text with an offset or zone.
                            // Anything it rejects is caught and leaves the time blank.
                            ZonedDateTime.parse(match.startTime).format(DateTimeFormats.time())
                        } catch (e: Exception) { "" }
                        Text(time, color = AppColors.TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    } else {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A missing score is shown as 0, so a live match without data reads 0
                            // - 0.
                            Text(
                                "${match.homeScore ?: 0}",
                                color = AppColors.TextPrimary,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.Black
                            )
                            Text(
                                " - ",
                                modifier = Modifier.padding(horizontal = 4.dp),
                                color = AppColors.TextSecondary,
                                fontSize = 20.sp
                            )
                            Text(
                                "${match.awayScore ?: 0}",
                                color = AppColors.TextPrimary,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                        if (match.status == "live") {
                            Text(
                                text = match.minute ?: "LIVE",
                                color = AppColors.Accent,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        } else if (match.status == "finished") {
                            Text("FIM", color = AppColors.TextMuted, fontSize = 10.sp)
                        }
                    }
                }

                // Time Visitante
                TeamLogo(match.awayTeam, match.awayLogo, modifier = Modifier.weight(1f))
            }
        }
    }

    /**
     * Here selected adds a checkmark badge and the hover state adds a tint. Both are drawn over
     * the poster and title because a Box stacks later children on top of earlier ones.
     */
    @Composable
    private fun renderMovieCard(item: Movie, isHovered: State<Boolean>) {
        Box(modifier = Modifier.fillMaxSize()) {
            // An empty poster string falls back to the icon URL. A failed load shows the movie
            // icon, and the fallback painter covers a null model.
            AsyncImage(
                model = item.poster.ifEmpty { item.icon },
                contentDescription = item.name,
                modifier = Modifier.fillMaxSize(),
                error = rememberVectorPainter(Icons.Filled.Movie),
                fallback = rememberVectorPainter(Icons.Filled.Movie),
                contentScale = ContentScale.Crop
            )

            // startY is in pixels, not dp. The top of the poster stays clear and the bottom
            // darkens behind the title for contrast.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f)),
                            startY = 150f
                        )
                    )
            )

            // The title block is anchored bottom-left over the gradient, and titles longer than
            // two lines end in an ellipsis.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(12.dp)
            ) {
                Text(
                    text = item.name,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // A rating of zero or below hides the whole star row.
                if (item.rating5Based > 0) {
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Star,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = Color(0xFFFFD700)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Formats to one decimal in the default locale, so 4.25 shows as 4.3, or
                        // 4,3 under a locale with a decimal comma.
                        Text(
                            text = "%.1f".format(item.rating5Based),
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // Reading isHovered.value here makes the card recompose when hover changes. The tint
            // covers image and text alike.
            if (isHovered.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeColors.Primary.copy(alpha = 0.2f))
                )
            }

            // Drawn last, so the badge sits above the hover tint in the top-end corner.
            if (selected) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = ThemeColors.Primary
                ) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.padding(4.dp).size(12.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }

    /**
     * Uses the same layering as the movie card, but the cover is the only image source and the TV
     * icon stands in for failed or null loads.
     */
    @Composable
    private fun renderSeriesCard(series: Series, isHovered: State<Boolean>) {
        Box(modifier = Modifier.fillMaxSize()) {
            AsyncImage(
                model = series.cover,
                contentDescription = series.name,
                modifier = Modifier.fillMaxSize(),
                error = rememberVectorPainter(Icons.Filled.Tv),
                fallback = rememberVectorPainter(Icons.Filled.Tv),
                contentScale = ContentScale.Crop
            )

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f)),
                            startY = 150f
                        )
                    )
            )

            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(12.dp)
            ) {
                Text(
                    text = series.name,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // As with movies, a rating of zero or below hides the row, and the number is
                // rounded to one decimal in the default locale.
                if (series.rating5Based > 0) {
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Star,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = Color(0xFFFFD700)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "%.1f".format(series.rating5Based),
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // The hover state read here drives recomposition of the tint.
            if (isHovered.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeColors.Primary.copy(alpha = 0.2f))
                )
            }

            // The checkmark is drawn after the tint, so it stays visible on top of it.
            if (selected) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = ThemeColors.Primary
                ) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.padding(4.dp).size(12.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}
