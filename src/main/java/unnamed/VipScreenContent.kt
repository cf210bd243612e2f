/*
 * Draws one fixed piece of Compose UI per instance, chosen by an integer index given at
 * construction. The pieces are VIP notices and badges, labels and icons for profile and account
 * forms, and a mail icon for any index without its own branch. invoke receives a Composer and a
 * change mask; each branch first decides whether to skip, then either draws a single text or icon
 * or, for indices 2 to 5, emits layout nodes by hand. Those hand-built nodes always follow one
 * order: start the node, create or reuse it, set measure policy, composition locals, key hash and
 * modifier, draw the children, then close it. Indices 15 and 21 draw nothing.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp

/**
 * caseIndex is read only inside invoke and never reassigned, so one instance always renders the
 * same branch. Values 0 to 28 have their own branch; every other value, negatives included,
 * reaches the else branch. Some indices give identical output: 10 and 18 draw the same shuffle
 * icon, and 11 and 14 the same "Nome" label.
 */
class VipScreenContent(@JvmField val caseIndex: Int) : Function2<Composer, Int, Unit> {
    /**
     * Every branch except 15 and 21 leaves its content out only when the low two bits of changed
     * equal 2 and the composer reports skipping. For example, changed 6 has low bits 2 and may
     * skip, while changed 3 has low bits 3 and always draws.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Start arrangement shared by every RowLayout.measurePolicy call in branches 2 to 5. The
        // column in branch 2 uses Arrangements.top instead.
        val rowArrangement = Arrangements.start
        // Base for every size, padding and fillMaxWidth chain below. Each chain starts again from
        // this base, so the 48 dp size in branch 0 does not carry into the 16 dp icons of branch
        // 2.
        val modifier = EmptyModifier.INSTANCE

        // Exactly one branch runs per call, and each branch does its own skip check, so a new case
        // needs its own copy of that check.
        when (caseIndex) {
            0 -> {
                // Short-circuit evaluation means skipping is read only after the bit test has passed.
                if ((changed and 3) == 2 && composer.skipping) {
                    // On this path the stored content of the group is kept as it is and nothing
                    // else in the branch runs.
                    composer.skipToGroupEnd()
                } else {
                    // A single 48 dp VIP icon with no content description, tinted with the same
                    // highlight color as the check marks in branch 2.
                    val icon = ShadowModifier.vipIcon()
                    val highlight = IconColors.highlight
                    IconDisplay.draw(
                        icon, null, modifier.size(48.dp), highlight,
                        composer, 3504, 0
                    )
                }
            }

            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Bold heading in the primary text color; its trailing integers differ from
                    // those of the plain field labels further down, so they travel with these
                    // exact arguments.
                    TextDisplay.draw(
                        "Recurso Exclusivo VIP", null, ColorPalette.textPrimary, 0L, null, TextWeights.bold, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034
                    )
                }
            }

            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Column holding the description and the list of VIP benefits
                    val centerHorizontally = Alignments.centerHorizontally
                    // The column centers its children horizontally and stacks them from the top.
                    // Its policy, key hash, local map and materialized modifier are all read
                    // before startNode, and each row below repeats that same order.
                    val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, centerHorizontally, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnModifier = ModifierMaterializer.materialize(composer, modifier)
                    val nodeFactory = NodeOps.nodeFactory
                    // startNode comes before createNode or useNode. When the composer is
                    // inserting, a new node is built from nodeFactory; otherwise the node already
                    // at this position is reused and only its properties are updated.
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    // The four setters run in a fixed order: measure policy, composition locals,
                    // key hash, modifier. Each row below repeats them with its own values and
                    // reuses the setter references fetched here.
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOps.setLocalMap
                    NodeUpdater.set(composer, columnLocalMap, setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    // The key hash is written only on first insertion or when the remembered value
                    // differs from the current compoundKeyHash. On a recomposition where the two
                    // match, the update call is skipped.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        CompositeKeys.update(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    NodeUpdater.set(composer, columnModifier, setModifier)
                    val textSecondary = ColorPalette.textSecondary
                    // Description in the secondary text color. textSecondary is read once here and
                    // reused by all four benefit labels.
                    TextDisplay.draw(
                        "Este recurso está disponível apenas para assinantes VIP.", null, textSecondary, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066
                    )

                    // 16 dp gap between the description and the "Seja VIP e aproveite:" heading;
                    // the gap after the heading is 8 dp.
                    SpacerBox.draw(composer, modifier.height(16.dp))

                    TextDisplay.draw(
                        "Seja VIP e aproveite:", null, ColorPalette.textPrimary, 0L, null, TextWeights.semiBold, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034
                    )

                    SpacerBox.draw(composer, modifier.height(8.dp))

                    // Row: unlimited downloads
                    val centerVertically = Alignments.centerVertically
                    // Each benefit row builds its own measure policy from the shared start
                    // arrangement and vertical centering, so the icon and its label line up on one
                    // center line.
                    val downloadsRowPolicy = RowLayout.measurePolicy(rowArrangement, centerVertically, composer, 48)
                    val downloadsKeyHash = composer.compoundKeyHash
                    val downloadsLocalMap = composer.currentCompositionLocalMap
                    val downloadsModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, downloadsRowPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, downloadsLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != downloadsKeyHash) {
                        CompositeKeys.update(downloadsKeyHash, composer, downloadsKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, downloadsModifier, setModifier)
                    // Every benefit row draws a check icon at 16 dp in the highlight color.
                    // highlight is read once here and reused by the three rows that follow.
                    val checkIcon = ModifierMaterializer.checkIcon()
                    val highlight = IconColors.highlight
                    IconDisplay.draw(
                        checkIcon, null, modifier.size(16.dp), highlight,
                        composer, 3504, 0
                    )
                    // The fourth argument, which branch 7 fills with TextSizeUnits.sp(14), comes
                    // here from MessageFormatter.spaceAndTextSize called with the base modifier,
                    // 8.0f and 14. All four benefit rows use the same call.
                    TextDisplay.draw(
                        "Downloads ilimitados", null, textSecondary,
                        MessageFormatter.spaceAndTextSize(modifier, 8.0f, composer, 14), null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 3462, 0, 131058
                    )
                    // Each of the first three rows ends with this call, passing the base modifier
                    // and 4.0f. The fourth row has no such call and is followed instead by the two
                    // end(true) calls at the bottom of the branch.
                    LayoutSteps.endNodeAndSpace(composer, true, modifier, 4.0f, composer)

                    // Row: priority support
                    val supportRowPolicy = RowLayout.measurePolicy(rowArrangement, centerVertically, composer, 48)
                    val supportKeyHash = composer.compoundKeyHash
                    val supportLocalMap = composer.currentCompositionLocalMap
                    val supportModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, supportRowPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, supportLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != supportKeyHash) {
                        CompositeKeys.update(supportKeyHash, composer, supportKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, supportModifier, setModifier)
                    IconDisplay.draw(
                        ModifierMaterializer.checkIcon(), null,
                        modifier.size(16.dp), highlight, composer, 3504, 0
                    )
                    TextDisplay.draw(
                        "Suporte prioritário", null, textSecondary,
                        MessageFormatter.spaceAndTextSize(modifier, 8.0f, composer, 14), null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 3462, 0, 131058
                    )
                    // Same closing call as after the downloads row. If rows are reordered,
                    // whichever row ends up last must lose this call and be closed by the explicit
                    // end(true) instead.
                    LayoutSteps.endNodeAndSpace(composer, true, modifier, 4.0f, composer)

                    // Row: no ads
                    val adsRowPolicy = RowLayout.measurePolicy(rowArrangement, centerVertically, composer, 48)
                    val adsKeyHash = composer.compoundKeyHash
                    val adsLocalMap = composer.currentCompositionLocalMap
                    val adsModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, adsRowPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, adsLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != adsKeyHash) {
                        CompositeKeys.update(adsKeyHash, composer, adsKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, adsModifier, setModifier)
                    // Same 16 dp highlight check icon as the rows above; only the label text
                    // differs between the four rows.
                    IconDisplay.draw(
                        ModifierMaterializer.checkIcon(), null,
                        modifier.size(16.dp), highlight, composer, 3504, 0
                    )
                    TextDisplay.draw(
                        "Sem anúncios", null, textSecondary,
                        MessageFormatter.spaceAndTextSize(modifier, 8.0f, composer, 14), null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 3462, 0, 131058
                    )
                    LayoutSteps.endNodeAndSpace(composer, true, modifier, 4.0f, composer)

                    // Row: more devices
                    val devicesRowPolicy = RowLayout.measurePolicy(rowArrangement, centerVertically, composer, 48)
                    val devicesKeyHash = composer.compoundKeyHash
                    val devicesLocalMap = composer.currentCompositionLocalMap
                    val devicesModifier = ModifierMaterializer.materialize(composer, modifier)
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, devicesRowPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, devicesLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != devicesKeyHash) {
                        CompositeKeys.update(devicesKeyHash, composer, devicesKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, devicesModifier, setModifier)
                    IconDisplay.draw(
                        ModifierMaterializer.checkIcon(), null,
                        modifier.size(16.dp), highlight, composer, 3504, 0
                    )
                    // Last benefit label; unlike the rows before it, no endNodeAndSpace call
                    // follows.
                    TextDisplay.draw(
                        "Mais dispositivos", null, textSecondary,
                        MessageFormatter.spaceAndTextSize(modifier, 8.0f, composer, 14), null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 3462, 0, 131058
                    )
                    // Close the last row, then the column
                    composer.end(true)
                    // The branch calls startNode five times, once for the column and once per row.
                    // These two end(true) calls close the last row and the column, and the earlier
                    // rows end at their endNodeAndSpace calls. Adding or removing a row must keep
                    // that pairing intact.
                    composer.end(true)
                }
            }

            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // padding(12.dp, 6.dp) gives 12 dp of horizontal and 6 dp of vertical inner
                    // space. This badge modifier is materialized onto the row node, while the icon
                    // inside uses the plain base modifier.
                    val badgeModifier = modifier.padding(12.dp, 6.dp)
                    val rowPolicy = RowLayout.measurePolicy(rowArrangement, Alignments.centerVertically, composer, 48)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val nodeModifier = ModifierMaterializer.materialize(composer, badgeModifier)
                    val nodeFactory = NodeOps.nodeFactory
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, rowPolicy, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, nodeModifier, NodeOps.setModifier)
                    val icon = AppUtils.premiumIcon()
                    // badgeColor tints both the icon and the "VIP" text, so the whole badge is one
                    // color.
                    val badgeColor = ColorAlpha.badge
                    IconDisplay.draw(
                        icon, null, modifier.size(16.dp), badgeColor,
                        composer, 3504, 0
                    )

                    // Larger of the two "VIP" badges: it passes 4.0f and 12 to spaceAndTextSize,
                    // where branch 5 passes 4.0f and 10.
                    TextDisplay.draw(
                        "VIP", null, badgeColor, MessageFormatter.spaceAndTextSize(modifier, 4.0f, composer, 12),
                        null, TextWeights.bold, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026
                    )
                    // Closes the row started at 236. This branch opens no other node, so one end
                    // is enough.
                    composer.end(true)
                }
            }

            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // fillMaxWidth(1.0f) stretches the banner across the whole available width,
                    // then 12 dp of padding is added on every side. Because the padding comes
                    // after the width, it sits inside the full-width area.
                    val bannerModifier = modifier.fillMaxWidth(1.0f).padding(12.dp)
                    val rowPolicy = RowLayout.measurePolicy(rowArrangement, Alignments.centerVertically, composer, 48)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val nodeModifier = ModifierMaterializer.materialize(composer, bannerModifier)
                    val nodeFactory = NodeOps.nodeFactory
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, rowPolicy, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, nodeModifier, NodeOps.setModifier)
                    val icon = AppUtils.premiumIcon()
                    val highlight = IconColors.highlight
                    IconDisplay.draw(
                        icon, null, modifier.size(20.dp), highlight,
                        composer, 3504, 0
                    )

                    // Same call as in the benefit rows of branch 2, but with 12 in place of 14.
                    val fontSize = MessageFormatter.spaceAndTextSize(modifier, 8.0f, composer, 12)
                    TextDisplay.draw(
                        "Seja VIP e desbloqueie recursos exclusivos!", null, ColorPalette.textPrimary, fontSize,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058
                    )
                    // Closes the banner row opened at 274.
                    composer.end(true)
                }
            }

            5 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Smaller badge than branch 3: 8 dp by 4 dp padding instead of 12 by 6, a 12
                    // dp icon instead of 16, and the secondary text color instead of badgeColor.
                    val badgeModifier = modifier.padding(8.dp, 4.dp)
                    val rowPolicy = RowLayout.measurePolicy(rowArrangement, Alignments.centerVertically, composer, 48)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val nodeModifier = ModifierMaterializer.materialize(composer, badgeModifier)
                    val nodeFactory = NodeOps.nodeFactory
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, rowPolicy, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, nodeModifier, NodeOps.setModifier)
                    // Uses ShadowModifier.vipIcon like branch 0, whereas branches 3 and 4 use
                    // AppUtils.premiumIcon.
                    val icon = ShadowModifier.vipIcon()
                    val textSecondary = ColorPalette.textSecondary
                    IconDisplay.draw(
                        icon, null, modifier.size(12.dp), textSecondary,
                        composer, 3504, 0
                    )

                    TextDisplay.draw(
                        "VIP", null, textSecondary, MessageFormatter.spaceAndTextSize(modifier, 4.0f, composer, 10),
                        null, TextWeights.bold, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026
                    )
                    // Closes the row opened at 313.
                    composer.end(true)
                }
            }

            6 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Close icon with content description "Cancelar". It passes null where the
                    // sized icons pass a modifier, and its last two integers, 3120 and 4, differ
                    // from the 3504 and 0 used above.
                    IconDisplay.draw(ScopedLauncher.closeIcon(), "Cancelar", null, ColorAlpha.content, composer, 3120, 4)
                }
            }

            7 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The only label that sets an explicit 14 sp size through TextSizeUnits.sp.
                    // Its color argument is 0L, as in the other field labels.
                    TextDisplay.draw(
                        "Código do Cupom", null, 0L, TextSizeUnits.sp(14), null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, composer, 3078, 0, 131062
                    )
                }
            }

            8 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Edit icon with description "Editar", padded by 6 dp on every side and tinted
                    // with the content color.
                    val icon = ShadowModifier.editIcon()
                    val contentColor = ColorAlpha.content
                    IconDisplay.draw(
                        icon, "Editar", modifier.padding(6.dp), contentColor,
                        composer, 3504, 0
                    )
                }
            }

            9 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Field label with 0L color and 0L size, the same arguments used by branches
                    // 11, 12, 14, 16, 17, 19, 25 and 28 apart from the text.
                    TextDisplay.draw(
                        "Nome ou Tema (ex: SuperMan)", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 6, 0, 131070
                    )
                }
            }

            10 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Shuffle icon with description "Aleatório". Branch 18 makes the identical
                    // call.
                    IconDisplay.draw(RefreshIcons.shuffleIcon(), "Aleatório", null, 0L, composer, 48, 12)
                }
            }

            11 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // "Nome" label. Branch 14 is identical but separate, so editing this text does
                    // not change that one.
                    TextDisplay.draw(
                        "Nome", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                        131070
                    )
                }
            }

            12 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Optional-PIN label. Branch 17 shows the PIN field label without "Opcional".
                    TextDisplay.draw(
                        "PIN (Opcional, 4 dígitos)", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 6, 0, 131070
                    )
                }
            }

            13 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Title "Novo Perfil" in the content color. Branch 20 draws "Editar Perfil"
                    // with the same arguments.
                    TextDisplay.draw(
                        "Novo Perfil", null, ColorAlpha.content, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 390, 0, 131066
                    )
                }
            }

            14 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextDisplay.draw(
                        "Nome", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                        131070
                    )
                }
            }

            // Nothing is drawn on any path. When the low bits equal 2 and the composer is
            // skipping, it skips to the group end; otherwise the branch simply returns.
            15 -> {
                // Empty content
                if ((changed and 3) == 2) {
                    // With changed 6 and the composer not skipping, neither call happens and the
                    // group stays empty.
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }

            16 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same arguments as branch 9, with a different example name in the text.
                    TextDisplay.draw(
                        "Nome ou Tema (ex: Batman)", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 6, 0, 131070
                    )
                }
            }

            17 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // PIN label without the "Opcional" wording used in branch 12.
                    TextDisplay.draw(
                        "PIN (4 dígitos)", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 131070
                    )
                }
            }

            18 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    IconDisplay.draw(RefreshIcons.shuffleIcon(), "Aleatório", null, 0L, composer, 48, 12)
                }
            }

            19 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Profile-deletion title, drawn with the default 0L color and size.
                    TextDisplay.draw(
                        "Excluir Perfil?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 131070
                    )
                }
            }

            20 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextDisplay.draw(
                        "Editar Perfil", null, ColorAlpha.content, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 390, 0, 131066
                    )
                }
            }

            // Same empty shape as branch 15: at most a skip, never any content.
            21 -> {
                // Empty content
                if ((changed and 3) == 2) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                    }
                }
            }

            22 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Success message in the secondary text color. It is the only text here that
                    // passes an AlignSpec argument, and its last integer, 130554, differs from the
                    // 131066 of the other secondary-color texts.
                    TextDisplay.draw(
                        "Sua conta foi criada com sucesso! Agora você pode fazer login.", null,
                        ColorPalette.textSecondary, 0L, null, null, 0L, null, AlignSpec(3), 0L, 0, false, 0, 0, null,
                        composer, 390, 0, 130554
                    )
                }
            }

            23 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextDisplay.draw(
                        "Criar Conta", null, ColorPalette.textPrimary, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, composer, 390, 0, 131066
                    )
                }
            }

            24 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Back arrow with description "Voltar", using the same null modifier and the
                    // same 3120 and 4 integers as the close icon in branch 6.
                    IconDisplay.draw(
                        ArrowBackIcons.backIcon(), "Voltar", null, ColorPalette.textPrimary, composer, 3120, 4
                    )
                }
            }

            25 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Username field label, with the same argument pattern as the other field
                    // labels.
                    TextDisplay.draw(
                        "Nome de usuário", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 6, 0, 131070
                    )
                }
            }

            26 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Account icon with no content description, using the same null modifier and
                    // the same 48 and 12 integers as the shuffle icons.
                    IconDisplay.draw(RefreshIcons.accountIcon(), null, null, 0L, composer, 48, 12)
                }
            }

            27 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Note on which characters a username may contain, in the secondary text
                    // color.
                    TextDisplay.draw(
                        "Apenas letras, números e underscore", null, ColorPalette.textSecondary, 0L, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066
                    )
                }
            }

            28 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextDisplay.draw(
                        "Email", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                        131070
                    )
                }
            }

            else -> {
                // Reached for every caseIndex outside 0 to 28, and it performs the same skip check
                // as the numbered branches.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Mail icon with no content description, drawn with the same argument pattern
                    // as the account icon in branch 26.
                    IconDisplay.draw(MailIcons.icon(), null, null, 0L, composer, 48, 12)
                }
            }
        }
    }
}
