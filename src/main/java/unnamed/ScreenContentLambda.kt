/*
 * Renders one of 29 fixed pieces of screen content, picked by the caseIndex given at construction,
 * with a fallback for any other index. Through its invoke operator, each instance acts as a
 * composable function that callers invoke with a scope value. Only the snackbar case reads that
 * value, and every other branch ignores it. Two branches build vector icons on first use and store
 * them in shared properties, so later compositions skip building the paths again.
 */
package unnamed

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable content lambdas, chosen by [caseIndex].
 */
class ScreenContentLambda(val caseIndex: Int) {

    /**
     * Because invoke is an operator, an instance can be called directly, e.g.
     * ScreenContentLambda(5)(null) draws the "Confirmar" label. Several branches emit an Icon, a
     * width-only Spacer and a Text as siblings with no container, so they sit side by side only
     * when the caller places them in a horizontal layout such as a Row.
     */
    @Composable
    operator fun invoke(scope: Any?) {
        // caseIndex is a val, so an instance always takes the same branch on every recomposition.
        when (caseIndex) {
            // Section header styled like cases 3 and 4, except its top padding is 8.dp rather than
            // 16.dp.
            0 -> {
                Text(
                    text = "Televisão",
                    modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 4.dp),
                    color = ColorPalette.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            1 -> {
                val telegramGradientColors = listOf(Color(0xFF0088CC), Color(0xFF00A2F2))
                // The two colors run left to right across the full width of the Box.
                val gradient = Brush.horizontalGradient(telegramGradientColors)
                // fillMaxSize takes all the space the parent's constraints allow, so the banner's
                // height comes from the caller, and the label is centered within it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(gradient),
                    contentAlignment = Alignment.Center
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "Siga nosso Grupo no Telegram",
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            2 -> {
                // Built once and cached for later compositions
                var icon = _Filled_SwapHoriz_cachedIcon
                // Only the first composition finds null and builds the vector; after that, every
                // composition reuses the stored one.
                if (icon == null) {
                    icon = materialIcon("Filled.SwapHoriz") {
                        materialPath {
                            // Left-pointing arrow in the 24×24 icon viewport: tip at (3,15), head
                            // edges at (6.99,11) and (6.99,19), and a shaft from x 6.99 to 14
                            // between y 14 and 16.
                            moveTo(6.99f, 11.0f)
                            lineTo(3.0f, 15.0f)
                            lineToRelative(3.99f, 4.0f)
                            verticalLineToRelative(-3.0f)
                            horizontalLineTo(14.0f)
                            verticalLineToRelative(-2.0f)
                            horizontalLineTo(6.99f)
                            verticalLineToRelative(-3.0f)
                            close()
                            // Right-pointing arrow: tip at (21,9), head from (17.01,5) to
                            // (17.01,13), and a shaft from x 10 to 17.01 between y 8 and 10.
                            moveTo(21.0f, 9.0f)
                            lineToRelative(-3.99f, -4.0f)
                            verticalLineToRelative(3.0f)
                            horizontalLineTo(10.0f)
                            verticalLineToRelative(2.0f)
                            horizontalLineToRelative(7.01f)
                            verticalLineToRelative(3.0f)
                            lineTo(21.0f, 9.0f)
                            close()
                        }
                    }
                    _Filled_SwapHoriz_cachedIcon = icon
                }
                // A null contentDescription makes the icon decorative, leaving the label beside it
                // to carry the meaning.
                Icon(imageVector = icon, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = "Renovar / Trocar Plano")
            }

            3 -> {
                Text(
                    text = "Minha Conta & Preferências",
                    modifier = Modifier.padding(start = 4.dp, top = 16.dp, bottom = 4.dp),
                    color = ColorPalette.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            4 -> {
                Text(
                    text = "Conteúdo & Suporte",
                    modifier = Modifier.padding(start = 4.dp, top = 16.dp, bottom = 4.dp),
                    color = ColorPalette.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            5 -> {
                Text(text = "Confirmar", color = ColorPalette.accent, fontWeight = FontWeight.Bold)
            }

            6 -> {
                // The 16.dp icon shares its label's secondary tint, so the pair reads as one muted
                // control.
                Icon(imageVector = Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(16.dp), tint = ColorPalette.textSecondary)
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = "Resetar", color = ColorPalette.textSecondary, fontSize = 13.sp)
            }

            7 -> {
                // Cases 7 through 16 are plain labels that take the surrounding content color. The
                // exception is case 14, which uses the theme's error color and so differs from the
                // otherwise identical label in case 11.
                Text(text = "CRIAR")
            }

            8 -> {
                Text(text = "CANCELAR")
            }

            9 -> {
                Text(text = "ENTRAR")
            }

            10 -> {
                Text(text = "CANCELAR")
            }

            11 -> {
                Text(text = "EXCLUIR")
            }

            12 -> {
                Text(text = "CANCELAR")
            }

            13 -> {
                Text(text = "SALVAR")
            }

            14 -> {
                Text(text = "EXCLUIR", color = MaterialTheme.colorScheme.error)
            }

            15 -> {
                Text(text = "CANCELAR")
            }

            16 -> {
                Text(text = "Fazer Login")
            }

            17 -> {
                Text(text = "Entrar", color = ColorPalette.accent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

            18 -> {
                // content receives the ComposableLambdas.cardContent lambda itself rather than a
                // call to it. Card runs that lambda as the card's body.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = ColorPalette.cardBackground),
                    content = ComposableLambdas.cardContent
                )
            }

            19 -> {
                Text(text = "Ver Planos", color = Color.White)
            }

            20 -> {
                Text(text = "Depois", color = ColorPalette.textSecondary)
            }

            21 -> {
                // This case wraps its content in its own padded Row, so unlike the icon-and-label
                // cases it does not depend on the parent's layout.
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Built once and cached for later compositions
                    var icon = _Filled_Lightbulb_cachedIcon
                    // Uses the same build-once pattern as case 2, with a separate stored property.
                    if (icon == null) {
                        icon = materialIcon("Filled.Lightbulb") {
                            materialPath {
                                // Base of the bulb: a strip from x 9 to 15 between y 20 and 22,
                                // with rounded bottom corners.
                                moveTo(9.0f, 21.0f)
                                curveToRelative(0.0f, 0.5f, 0.4f, 1.0f, 1.0f, 1.0f)
                                horizontalLineToRelative(4.0f)
                                curveToRelative(0.6f, 0.0f, 1.0f, -0.5f, 1.0f, -1.0f)
                                verticalLineToRelative(-1.0f)
                                lineTo(9.0f, 20.0f)
                                verticalLineToRelative(1.0f)
                                close()
                                // Glass of the bulb: a dome from x 5 to 19 with its top at (12,2),
                                // narrowing to a neck from x 8 to 16 that ends at y 18, one unit
                                // above the base.
                                moveTo(12.0f, 2.0f)
                                curveTo(8.1f, 2.0f, 5.0f, 5.1f, 5.0f, 9.0f)
                                curveToRelative(0.0f, 2.4f, 1.2f, 4.5f, 3.0f, 5.7f)
                                lineTo(8.0f, 17.0f)
                                curveToRelative(0.0f, 0.5f, 0.4f, 1.0f, 1.0f, 1.0f)
                                horizontalLineToRelative(6.0f)
                                curveToRelative(0.6f, 0.0f, 1.0f, -0.5f, 1.0f, -1.0f)
                                verticalLineToRelative(-2.3f)
                                curveToRelative(1.8f, -1.3f, 3.0f, -3.4f, 3.0f, -5.7f)
                                curveToRelative(0.0f, -3.9f, -3.1f, -7.0f, -7.0f, -7.0f)
                                close()
                            }
                        }
                        _Filled_Lightbulb_cachedIcon = icon
                    }
                    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = ColorPalette.highlight)
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(text = "Dica de pesquisa", color = ColorPalette.textPrimary, fontWeight = FontWeight.Medium)
                        // The hint sets no maxLines, so it wraps within whatever width remains
                        // after the icon and spacer.
                        Text(text = "Você pode buscar por nome do filme, série, ator, diretor ou gênero", color = ColorPalette.textSecondary, fontSize = 12.sp)
                    }
                }
            }

            22 -> {
                Text(text = "Fazer Login", color = ColorPalette.accent)
            }

            23 -> {
                Text(text = "Ver Planos", color = ColorPalette.accent)
            }

            24 -> {
                Text(text = "Cancelar", color = ColorPalette.textSecondary)
            }

            25 -> {
                // This icon has a contentDescription, so accessibility services announce it. The
                // same color literal tints both the icon and the one-line label.
                Icon(imageVector = Icons.Filled.Share, contentDescription = "Compartilhar", modifier = Modifier.size(20.dp), tint = Color(0xFF25D366))
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = "Compartilhar", color = Color(0xFF25D366), fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }

            26 -> {
                Icon(imageVector = Icons.Filled.Movie, contentDescription = "Trailer", modifier = Modifier.size(20.dp), tint = ColorPalette.accent)
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = "Trailer", color = ColorPalette.accent, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }

            27 -> {
                // Emits only a fixed 32.dp vertical gap.
                Spacer(modifier = Modifier.height(32.dp))
            }

            28 -> {
                // scope must be a SnackbarData, such as the one a SnackbarHost passes to its
                // snackbar slot. The cast throws if scope is null or of any other type.
                Snackbar(
                    snackbarData = scope as SnackbarData,
                    containerColor = ColorPalette.surface,
                    contentColor = ColorPalette.textPrimary
                )
            }

            else -> {
                // Any caseIndex outside 0 to 28, negative values included, ends up at this report
                // action.
                Icon(imageVector = Icons.Filled.Info, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = "Enviar Report")
            }
        }
    }
}
