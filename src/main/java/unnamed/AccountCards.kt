/*
 * Draws the user and account cards, each built on one shared header that shows the avatar, name,
 * email and a status line. Three of the four cards add one full-width accent button below the
 * header, while the inactive user card is the header alone. The active cards use the VIP expiry as
 * their status line, and the inactive ones say there is no plan. The action interfaces name the
 * callbacks, which the composables take as plain lambdas.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import flix.gratis.data.models.User

/*
 * The user and account cards of ComposableLambdaHolder (kinds 2 and 3): "active" is a user with
 * the VIP plan, "inactive" one without.
 */

/** The user card's one action (the active card's button). */
interface UserCardActions {
    fun onAction()
}

/** The account card's actions: primary on the active (VIP) card, secondary on the inactive one. */
interface AccountCardActions {
    fun onPrimaryAction()
    fun onSecondaryAction()
}

@Composable
private fun UserHeader(user: User, line: String) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // An avatar URL that is null or empty falls back to a 48 dp person icon; otherwise Coil
        // loads the image cropped into a circle of the same size.
        if (user.avatarUrl.isNullOrEmpty()) Icon(Icons.Filled.Person, null, Modifier.size(48.dp), tint = TextPrimary)
        else AsyncImage(user.avatarUrl, user.name, Modifier.size(48.dp).clip(CircleShape), contentScale = ContentScale.Crop)
        Spacer(Modifier.width(12.dp))
        // Weight 1 lets the text column take the row's remaining width, which keeps the VIP badge
        // at the end of the row.
        Column(Modifier.weight(1f)) {
            // A blank name falls back to the username, so name " " with username "user1" shows
            // "user1".
            Text(user.name.ifBlank { user.username }, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(user.email, color = TextSecondary, fontSize = 13.sp)
            Text(line, color = AccentColor, fontSize = 13.sp)
        }
        // The badge follows isVip alone, not the status line the caller chose.
        if (user.isVip) Icon(Icons.Filled.WorkspacePremium, "VIP", tint = AccentColor)
    }
}

@Composable
private fun CardButton(label: String, onClick: () -> Unit) {
    Button(onClick, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), colors = ButtonDefaults.buttonColors(containerColor = AccentColor)) {
        Text(label)
    }
}

@Composable
fun ActiveUserCard(user: User, onAction: () -> Unit) {
    Column {
        // A null vipExpiresAt leaves the line as "VIP até " with no date.
        UserHeader(user, "VIP até ${user.vipExpiresAt.orEmpty()}")
        CardButton("Editar Perfil", onAction)
    }
}

@Composable
fun InactiveUserCard(user: User) = UserHeader(user, "Sem plano VIP")

@Composable
fun ActiveAccountCard(user: User, onPrimaryAction: () -> Unit) {
    Column {
        UserHeader(user, "VIP até ${user.vipExpiresAt.orEmpty()}")
        CardButton("Renovar / Trocar Plano", onPrimaryAction)
    }
}

@Composable
fun InactiveAccountCard(user: User, onSecondaryAction: () -> Unit) {
    Column {
        UserHeader(user, "Sem plano VIP")
        CardButton("Ver Planos", onSecondaryAction)
    }
}
