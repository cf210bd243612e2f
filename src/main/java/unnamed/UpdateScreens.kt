package unnamed

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieFromUrl(url: String, modifier: Modifier) {
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(url))
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
    LottieAnimation(composition = composition, progress = { progress }, modifier = modifier)
}

// ─── Tela de progresso de download OTA ──────────────────────────────────────

@Composable
fun UpdateProgressScreen(
    version: String,
    releaseNotes: String,
    apkUrl: String,
    fileSize: Long,
    isVip: Boolean,
    onAction: () -> Unit
) {
    val context = LocalContext.current
    val downloader = remember { UpdateDownloader(context) }
    var phase by remember { mutableStateOf(UpdatePhase.IDLE) }
    var progress by remember { mutableStateOf(0f) }
    var downloadedBytes by remember { mutableStateOf(-1L) }
    var errorMsg by remember { mutableStateOf<String?>(null) }
    var pendingDownload by remember { mutableStateOf(false) }

    // Retoma o download ao voltar da tela de permissão de instalação
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (pendingDownload) {
            pendingDownload = false
            if (downloader.canInstallPackages()) {
                downloadedBytes = downloader.startDownload(apkUrl, version)
                phase = UpdatePhase.DOWNLOADING
            }
        }
    }

    // Acompanha o download em andamento
    LaunchedEffect(downloadedBytes) {
        if (downloadedBytes == -1L) return@LaunchedEffect
        downloader.trackDownload(
            downloadedBytes,
            onProgress = { progress = it },
            onFinished = { phase = UpdatePhase.INSTALLING },
            onFailed = { message ->
                errorMsg = message
                phase = UpdatePhase.ERROR
            }
        )
    }

    Column(
        modifier = Modifier
            .padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = pi3.g(),
            contentDescription = null,
            modifier = Modifier.size(100.dp),
            tint = AccentColor
        )
        Spacer(Modifier.height(32.dp))
        Text(
            "Nova Versão Disponível!",
            color = Color.White,
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(12.dp))
        Text(
            "Versão $version",
            color = AccentColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        if (fileSize > 0) {
            Spacer(Modifier.height(8.dp))
            Text(
                String.format("Tamanho: %.1f MB", fileSize / 1048576.0),
                color = Color.Gray,
                fontSize = 16.sp
            )
        }
        if (releaseNotes.isNotBlank()) {
            Spacer(Modifier.height(20.dp))
            Card(
                modifier = Modifier.widthIn(max = 500.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.08f))
            ) {
                Text(releaseNotes, modifier = Modifier.padding(16.dp))
            }
        }

        Spacer(Modifier.height(32.dp))

        when (phase) {
            UpdatePhase.IDLE -> {
                Button(
                    onClick = {
                        if (downloader.canInstallPackages()) {
                            downloadedBytes = downloader.startDownload(apkUrl, version)
                            phase = UpdatePhase.DOWNLOADING
                        } else {
                            pendingDownload = true
                            permissionLauncher.launch(downloader.installPermissionIntent())
                        }
                    },
                    modifier = Modifier
                        .width(280.dp)
                        .height(56.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
                ) {
                    Text("Atualizar")
                }
                if (!isVip) {
                    Spacer(Modifier.height(16.dp))
                    TextButton(onClick = onAction) {
                        Text("Mais tarde")
                    }
                }
            }

            UpdatePhase.DOWNLOADING -> {
                Text(
                    "Baixando atualização... ${(progress * 100).toInt()}%",
                    color = Color.Gray,
                    fontSize = 16.sp
                )
                Spacer(Modifier.height(16.dp))
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .width(400.dp)
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = AccentColor,
                    trackColor = Color.White.copy(alpha = 0.1f)
                )
                Spacer(Modifier.height(16.dp))
                TextButton(
                    onClick = {
                        downloader.cancel(downloadedBytes)
                        downloadedBytes = -1L
                        phase = UpdatePhase.IDLE
                    }
                ) {
                    Text("Cancelar")
                }
            }

            UpdatePhase.INSTALLING -> {
                Text(
                    "Download completo! Instalando...",
                    color = Color(0xFF4CAF50),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(16.dp))
                CircularProgressIndicator(color = AccentColor)
                Spacer(Modifier.height(16.dp))
                OutlinedButton(
                    onClick = { downloader.install(downloadedBytes) },
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = AccentColor)
                ) {
                    Text("Instalar")
                }
            }

            else -> {
                Text(
                    errorMsg ?: "Erro no download",
                    color = Color(0xFFF44336),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(16.dp))
                Button(
                    onClick = {
                        errorMsg = null
                        downloadedBytes = downloader.startDownload(apkUrl, version)
                        phase = UpdatePhase.DOWNLOADING
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
                ) {
                    Text("Tentar novamente")
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        Text(
            "Versão atual: 1.0.2",
            color = Color.Gray.copy(alpha = 0.5f),
            fontSize = 12.sp
        )
    }
}

// ─── Tela de update disponível (Play Store) ──────────────────────────────────

@Composable
fun UpdateAvailableScreen(version: String, storeUrl: String) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = pi3.g(),
            contentDescription = null,
            modifier = Modifier.size(100.dp),
            tint = AccentColor
        )
        Spacer(Modifier.height(32.dp))
        Text(
            "Atualização Disponível",
            color = Color.White,
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        Text(
            version,
            modifier = Modifier.widthIn(max = 600.dp),
            color = Color.Gray,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(40.dp))

        Button(
            onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))) },
            modifier = Modifier
                .width(280.dp)
                .height(56.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
        ) {
            Text("Atualizar")
        }

        Spacer(Modifier.height(24.dp))
        Text(
            "Uma nova versão do StreamBox TV está disponível na Play Store.",
            color = Color.Gray.copy(alpha = 0.7f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "Versão atual: 1.0.2",
            color = Color.Gray.copy(alpha = 0.5f),
            fontSize = 12.sp
        )
    }
}

// ─── Tela de manutenção ──────────────────────────────────────────────────────

@Composable
fun MaintenanceScreen(message: String) {
    Column(
        modifier = Modifier
            .padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = qx6.t(),
            contentDescription = null,
            modifier = Modifier.size(80.dp),
            tint = Color(0xFFFFB800)
        )
        Spacer(Modifier.height(24.dp))
        Text(
            "Em Manutenção",
            color = Color.White,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        Text(
            message,
            modifier = Modifier.widthIn(max = 500.dp),
            color = Color.Gray,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        Text(
            "Por favor, tente novamente mais tarde.",
            color = Color.Gray.copy(alpha = 0.7f),
            fontSize = 14.sp
        )
    }
}

// ─── Sub-composables de estado ───────────────────────────────────────────────

@Composable
fun LogoProgressScreen(
    logoAlpha: Float,
    logoScale: Float,
    statusText: String?,
    progress: Float,
    progressLabel: String,
    part1: Int,
    part2: Int,
    part3: Int,
) {
    Column(
        modifier = Modifier
            .padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(280.dp)
                .scale(logoScale),
            contentAlignment = Alignment.Center
        ) {
            if (!statusText.isNullOrEmpty()) {
                LottieFromUrl(statusText, Modifier.fillMaxSize())
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        "STREAM",
                        modifier = Modifier.alpha(logoAlpha),
                        color = AccentColor,
                        fontSize = 72.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "BOX",
                        modifier = Modifier.alpha(logoAlpha),
                        color = Color.White,
                        fontSize = 72.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        "TV",
                        color = Color.Gray,
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Light,
                        letterSpacing = 8.sp
                    )
                }
            }
        }
        Spacer(Modifier.height(48.dp))
        // Barra de progresso com preenchimento em gradiente
        Box(
            modifier = Modifier
                .width(400.dp)
                .height(4.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.1f))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(progress)
                    .clip(CircleShape)
                    .background(Brush.horizontalGradient(listOf(AccentColor, Color(0xFFFF0000))))
            )
        }
        Spacer(Modifier.height(16.dp))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                progressLabel,
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "${(100 * progress).toInt()}%",
                color = AccentColor.copy(alpha = 0.9f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(Modifier.height(24.dp))
        Spacer(Modifier.height(48.dp))
    }
}

@Composable
fun ErrorScreen(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Filled.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(80.dp),
            tint = AccentColor
        )
        Spacer(Modifier.height(24.dp))
        Text(
            "Ops! Algo deu errado",
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(12.dp))
        Text(
            message,
            modifier = Modifier.widthIn(max = 400.dp),
            color = Color.Gray,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        Button(
            onClick = onRetry,
            modifier = Modifier
                .width(200.dp)
                .height(50.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
        ) {
            Text("Tentar novamente")
        }
    }
}

@Composable
fun AppStateScreen(onFinished: () -> Unit, onRetry: () -> Unit, viewModel: TvSplashViewModel = viewModel()) {
    val state by viewModel.state.collectAsState()
    val animationUrls by viewModel.animationUrls.collectAsState()
    val loadingProgress by viewModel.loadingProgress.collectAsState()
    val loadingMessage by viewModel.loadingMessage.collectAsState()
    viewModel.statusDetail.collectAsState()
    val part1 by viewModel.loadedChannelCount.collectAsState()
    val part2 by viewModel.loadedMovieCount.collectAsState()
    val part3 by viewModel.loadedSeriesCount.collectAsState()

    var animationUrl by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(animationUrls) {
        animationUrl = animationUrls.randomOrNull()
    }
    LaunchedEffect(Unit) {
        viewModel.start()
    }
    LaunchedEffect(state) {
        viewModel.onStateChanged(state, onFinished, onRetry)
    }

    val splashTransition = rememberInfiniteTransition(label = "splash")
    val alpha by splashTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1500), RepeatMode.Reverse),
        label = "alpha"
    )
    val scale by splashTransition.animateFloat(
        initialValue = 0.98f,
        targetValue = 1.02f,
        animationSpec = infiniteRepeatable(tween(2000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "scale"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF0D0D0D), Color(0xFF1A1A2E), Color(0xFF0D0D0D))
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        when (val s = state) {
            is LoadingState     -> LogoProgressScreen(alpha, scale, animationUrl, loadingProgress, loadingMessage, part1, part2, part3)
            is ReadyState       -> LogoProgressScreen(1f, 1f, animationUrl, 1f, "Pronto!", part1, part2, part3)
            is ErrorState       -> ErrorScreen(s.message) { viewModel.retry() }
            is MaintenanceState -> MaintenanceScreen(s.message)
            is TvUpdateState    -> UpdateAvailableScreen(s.version, s.storeUrl)
            is VipExpired       -> VipExpiredScreen(s.message)
            is OtaUpdateState   -> UpdateProgressScreen(s.version, s.releaseNotes, s.apkUrl, s.fileSize, s.isVip) {
                viewModel.skipUpdate()
            }
        }
    }
}

@Composable
fun VipExpiredScreen(message: String) {
    Column(
        modifier = Modifier
            .padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = wl3.p(),
            contentDescription = null,
            modifier = Modifier.size(100.dp),
            tint = Color(0xFFFF9800)
        )
        Spacer(Modifier.height(32.dp))
        Text(
            "Assinatura VIP Expirada",
            color = Color.White,
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        Text(
            message,
            modifier = Modifier.widthIn(max = 600.dp),
            color = Color.Gray,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(32.dp))
        Text(
            "📱 Abra o app StreamBox no seu celular",
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "Acesse Perfil > Renovar Plano para continuar assistindo na TV.",
            modifier = Modifier.widthIn(max = 500.dp),
            color = Color.Gray.copy(alpha = 0.7f),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
