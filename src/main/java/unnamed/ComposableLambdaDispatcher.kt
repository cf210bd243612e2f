/*
 * Implements one three-argument function object that draws one of 29 fixed pieces of Compose UI
 * for the TV linking, account and sign-in screens, with a fallback for any other index. The
 * caseIndex given at construction picks the branch, and the same instance draws the same content
 * on every call. Each branch casts its arguments, checks the changed flags and the composer's
 * skipping state, and then either skips its group or emits text, icons, spacers or helper calls.
 * Branches 2, 8 and 12 build their Column and Row nodes inline. In those branches every
 * startReusableNode is paired with a later composer.end(true), and the order of calls decides
 * which node each child goes into. All modifiers are built on the shared EmptyModifier.INSTANCE
 * held in base.
 */
package unnamed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp

/**
 * Composable content lambdas for the TV linking and account screens; [caseIndex] selects which one is drawn.
 */
public class ComposableLambdaDispatcher(
    @JvmField public val caseIndex: Int
) : (Any, Any, Any) -> Any {
  /**
   * p1 is cast to the scope type that case expects (RowScope, ColumnScope or
   * BoxScope), p2 to Composer and p3 to Int. A value of another type throws
   * ClassCastException before anything is drawn. Every case returns Unit.
   */
  override fun invoke(p1: Any, p2: Any, p3: Any): Any {
    // Every modifier in the branches below is built on this one starting value, so padding, size,
    // width and height never carry over from one call or branch to the next.
    val base = EmptyModifier.INSTANCE
    // caseIndex is a public field that is fixed when the object is built, so one instance gives
    // the same branch on every call. The branch only decides what is drawn; the argument casts and
    // the skip logic follow the same pattern in every branch.
    when (caseIndex) {
      // Draws a plain "Cancelar" label with default color and size, and no icon.
      0 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        // The test below masks changed with 0x11 and takes the skip path only when bit 0x10 is set
        // and bit 0x01 is clear. For changed = 16, 16 and 17 is 16, so skipping is allowed. For
        // changed = 17 the result is 17, and for changed = 0 it is 0, so in both of those cases
        // the label is drawn.
        val changed = p3 as Int
        // Nothing changed and the composer may skip: reuse the previous output.
        if ((changed and 0x11) == 16) {
          // The mask matching is not enough to skip. If skipping is false, the content is
          // drawn anyway.
          if (composer.skipping) {
            // Leaves the output of the previous composition in place, and no TextDisplay call is
            // made on this path.
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("Cancelar", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          // This call has the same arguments as the call in the non-skipping branch above, so both
          // paths emit the same label. A change to the text or style has to be made in both
          // places.
          TextDisplay.text("Cancelar", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      // Draws the same "Cancelar" text as case 0, but passes ColorPalette.body as the color
      // argument where case 0 passes 0L. The trailing integer arguments also differ from case 0.
      1 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("Cancelar", null,
                ColorPalette.body, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
          }
        } else {
          TextDisplay.text("Cancelar", null,
              ColorPalette.body, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
        }
        return Unit
      }
      // Builds a padded Column that holds a header Row (TV icon and title), a description, a
      // divider and three numbered steps. The whole tree is emitted by hand with composer node
      // calls rather than through a layout helper.
      2 -> {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val changed = p3 as Int
        // Read once before the skip test, so the Column and the inner Row are both given the same
        // SharedLambda.spacingAlignment value in their BoxConfig.
        val alignment = SharedLambda.spacingAlignment
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // The 20dp padding goes only on the outer Column. The inner Row below materializes the
            // bare base modifier.
            val modifier = base.padding(20.dp)
            // The Column policy gets BoxConfig with 16.0F and Alignments.start. The Row policy
            // further down gets 12.0F and Alignments.centerVertically, so the two nodes are
            // measured with different settings.
            val measure = ColumnMeasurer.measurePolicy(BoxConfig(16.0F, true, alignment),
                Alignments.start, composer, 6)
            // The key hash and composition locals are read before startReusableNode, so they are
            // the values at the point where the Column is emitted, not values from inside the new
            // node.
            val currentCompositeKeyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap
            val modifier3 = ModifierMaterializer.materialize(composer, modifier)
            // One node factory is used for both the Column node and the Row node in this branch.
            val nodeFactory = ComposeNodeFunctions.nodeFactory
            // Emits the column node inline.
            composer.startReusableNode()
            // On first composition the composer is inserting and a new node is made from the
            // factory. On later compositions the existing node is reused with useNode, so the
            // setters below update that node instead of making a new one.
            if (composer.inserting) {
              composer.createNode(nodeFactory)
            } else {
              composer.useNode()
            }
            val setMeasurePolicy = ComposeNodeFunctions.setMeasurePolicy
            // The measure policy and the locals are each handed, together with their setter, to
            // WindowInsetsHelper.update on the node just started. These calls have to come after
            // createNode or useNode so that there is a current node to update.
            WindowInsetsHelper.update(composer, measure, setMeasurePolicy)
            val setLocals = ComposeNodeFunctions.setLocals
            WindowInsetsHelper.update(composer, compositionLocalMap, setLocals)
            val setCompositeKeyHash = ComposeNodeFunctions.setCompositeKeyHash
            // The key hash is applied when the node is new, or when the remembered value differs
            // from the hash read at 85. On a recomposition at the same position the two are equal,
            // so the condition is false and applyCompositeKeyHash is not called.
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
              ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash,
                  composer, currentCompositeKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeNodeFunctions.setModifier
            // The modifier is set last, after the policy, the locals and the key hash, in the same
            // order used for the Row below.
            WindowInsetsHelper.update(composer, modifier3, setModifier)
            val centerVertically = Alignments.centerVertically
            // This policy is for the header Row. Its nodes are emitted while the Column node is
            // still open, so the Row becomes the Column's first child.
            val measure2 = RowColumnMeasurer.measurePolicy(BoxConfig(12.0F, true, alignment),
                centerVertically, composer, 54)
            // Emits the header row node inline.
            val currentCompositeKeyHash2 = composer.compoundKeyHash
            val compositionLocalMap2 = composer.currentCompositionLocalMap
            // The Row materializes base itself, so it has no padding of its own and sits inside
            // the Column's 20dp padding.
            val modifier4 = ModifierMaterializer.materialize(composer, base)
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(nodeFactory)
            } else {
              composer.useNode()
            }
            WindowInsetsHelper.update(composer, measure2, setMeasurePolicy)
            WindowInsetsHelper.update(composer, compositionLocalMap2, setLocals)
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash2) {
              ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash2,
                  composer, currentCompositeKeyHash2, setCompositeKeyHash)
            }
            WindowInsetsHelper.update(composer, modifier4, setModifier)
            // The TV icon is 32dp and tinted with ColorPalette.accent. Because it is emitted
            // before the title, it sits to the left of the title inside the Row.
            IconDisplay.icon(TextSizeUnits.tv(), null,
                base.size(32.dp),
                ColorPalette.accent, composer, 3504, 0)
            val titleSize = TextSizeUnits.sp(20)
            val bold = TextWeights.bold
            // The title is 20sp and bold, in ColorPalette.title. It is the last child of the
            // header Row.
            TextDisplay.text("Assista na sua TV", null,
                ColorPalette.title, titleSize, null,
                bold, 0L, null, null,
                0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
            // Closes the header Row opened at 114. Everything emitted after this line goes into
            // the Column. If this call were moved below the description, that text would end up in
            // the Row.
            composer.end(true)
            val bodySize = TextSizeUnits.sp(14)
            // This description is the Column's second child, shown in ColorPalette.body at 14sp
            // under the header Row.
            TextDisplay.text("Vincule sua Android TV para assistir seu conteúdo favorito na tela grande!",
                null, ColorPalette.body, bodySize,
                null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, composer,
                3462, 0, 131058)
            // A horizontal divider in ColorPalette.divider separates the description from the
            // steps.
            DividerLine.horizontal(null, 0.0F, ColorPalette.divider,
                composer, 384, 3)
            // The three steps are emitted in the order "1", "2", "3", and each is a separate
            // SpacerBox.stepRow call with its own label and text, placed below the divider.
            SpacerBox.stepRow("1", "Baixe o app StreamNest na sua Android TV",
                composer, 54)
            SpacerBox.stepRow("2",
                "Escaneie o QR Code na TV com a câmera do celular", composer, 54)
            SpacerBox.stepRow("3",
                "Se preferir, gere um código abaixo e digite na TV", composer, 54)
            // Closes the Column opened at 90. It must be the last emit in this path so that every
            // child stays inside the Column and the node calls stay balanced.
            composer.end(true)
          }
        } else {
          // The non-skipping path rebuilds the same Column and Row tree with the same values. Any
          // change to the layout, texts or steps has to be made here and in the branch above.
          val modifier = base.padding(20.dp)
          val measure = ColumnMeasurer.measurePolicy(BoxConfig(16.0F, true, alignment),
              Alignments.start, composer, 6)
          val currentCompositeKeyHash = composer.compoundKeyHash
          val compositionLocalMap = composer.currentCompositionLocalMap
          val modifier3 = ModifierMaterializer.materialize(composer, modifier)
          val nodeFactory = ComposeNodeFunctions.nodeFactory
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          val setMeasurePolicy = ComposeNodeFunctions.setMeasurePolicy
          WindowInsetsHelper.update(composer, measure, setMeasurePolicy)
          val setLocals = ComposeNodeFunctions.setLocals
          WindowInsetsHelper.update(composer, compositionLocalMap, setLocals)
          val setCompositeKeyHash = ComposeNodeFunctions.setCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash,
                composer, currentCompositeKeyHash, setCompositeKeyHash)
          }
          val setModifier = ComposeNodeFunctions.setModifier
          WindowInsetsHelper.update(composer, modifier3, setModifier)
          val centerVertically = Alignments.centerVertically
          val measure2 = RowColumnMeasurer.measurePolicy(BoxConfig(12.0F, true, alignment),
              centerVertically, composer, 54)
          val currentCompositeKeyHash2 = composer.compoundKeyHash
          val compositionLocalMap2 = composer.currentCompositionLocalMap
          val modifier4 = ModifierMaterializer.materialize(composer, base)
          // Same inner Row setup as at 114, and it is also closed at 206 before the description is
          // emitted.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          WindowInsetsHelper.update(composer, measure2, setMeasurePolicy)
          WindowInsetsHelper.update(composer, compositionLocalMap2, setLocals)
          if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash2) {
            ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash2,
                composer, currentCompositeKeyHash2, setCompositeKeyHash)
          }
          WindowInsetsHelper.update(composer, modifier4, setModifier)
          IconDisplay.icon(TextSizeUnits.tv(), null,
              base.size(32.dp),
              ColorPalette.accent, composer, 3504, 0)
          val titleSize = TextSizeUnits.sp(20)
          val bold = TextWeights.bold
          TextDisplay.text("Assista na sua TV", null,
              ColorPalette.title, titleSize, null,
              bold, 0L, null, null,
              0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
          composer.end(true)
          val bodySize = TextSizeUnits.sp(14)
          TextDisplay.text("Vincule sua Android TV para assistir seu conteúdo favorito na tela grande!",
              null, ColorPalette.body, bodySize,
              null, null, 0L, null,
              null, 0L, 0, false, 0, 0, null, composer,
              3462, 0, 131058)
          DividerLine.horizontal(null, 0.0F, ColorPalette.divider,
              composer, 384, 3)
          SpacerBox.stepRow("1", "Baixe o app StreamNest na sua Android TV",
              composer, 54)
          SpacerBox.stepRow("2",
              "Escaneie o QR Code na TV com a câmera do celular", composer, 54)
          SpacerBox.stepRow("3",
              "Se preferir, gere um código abaixo e digite na TV", composer, 54)
          // Balances startReusableNode at 161. The skip path makes no node calls, so it needs no
          // end.
          composer.end(true)
        }
        return Unit
      }
      // Draws a QR code icon followed by the "Gerar Código" label in a Row.
      3 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            val icon = QrCodeIcons.qrCode()
            // The 24dp icon gets 0L as its tint argument, where cases 4, 8, 19 and 24 pass an
            // explicit color.
            val modifier = base.size(24.dp)
            IconDisplay.icon(icon, null,
                modifier, 0L,
                composer, 432, 8)
            // The fourth argument is computed by RowSpacing.spacedFontSize from base, 8.0F and 16,
            // instead of being a TextSizeUnits.sp value.
            TextDisplay.text("Gerar Código", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062)
          }
        } else {
          val icon = QrCodeIcons.qrCode()
          val modifier = base.size(24.dp)
          IconDisplay.icon(icon, null,
              modifier, 0L,
              composer, 432, 8)
          TextDisplay.text("Gerar Código", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062)
        }
        return Unit
      }
      // Draws a copy icon, an 8dp gap and the "Copiar" label, all in the accent color.
      4 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            val icon = IconGlyphs.copy()
            // The tint is read once and used for both the icon and the text, so the icon and label
            // match in color.
            val tint = ColorPalette.accent
            IconDisplay.icon(icon, null,
                base.size(18.dp), tint,
                composer, 3504, 0)
            // This 8dp gap is set with a fixed-width spacer, not with a spacing argument on the
            // text as in case 3.
            SpacerBox.spacer(composer, base.width(8.dp))
            TextDisplay.text("Copiar", null,
                tint, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
          }
        } else {
          val icon = IconGlyphs.copy()
          val tint = ColorPalette.accent
          IconDisplay.icon(icon, null,
              base.size(18.dp), tint,
              composer, 3504, 0)
          SpacerBox.spacer(composer, base.width(8.dp))
          TextDisplay.text("Copiar", null,
              tint, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
        }
        return Unit
      }
      // Draws an 18dp refresh icon, an 8dp spacer and the "Novo Código" label with default color.
      5 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            val icon = RefreshIcons.refresh()
            val modifier = base.size(18.dp)
            IconDisplay.icon(icon, null,
                modifier, 0L,
                composer, 432, 8)
            SpacerBox.spacer(composer, base.width(8.dp))
            TextDisplay.text("Novo Código", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          val icon = RefreshIcons.refresh()
          val modifier = base.size(18.dp)
          IconDisplay.icon(icon, null,
              modifier, 0L,
              composer, 432, 8)
          SpacerBox.spacer(composer, base.width(8.dp))
          TextDisplay.text("Novo Código", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      // Draws a plain "Voltar" label. Cases 22 and 25 pass exactly the same arguments.
      6 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("Voltar", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          TextDisplay.text("Voltar", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      // Draws a plain "Concluir" label with default color and size.
      7 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("Concluir", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          TextDisplay.text("Concluir", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      // Builds a full-width, centered Column for the state with no linked TV. It holds a 64dp
      // TV-off icon, a 16sp title and a 14sp hint.
      8 -> {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // fillMaxWidth(1.0F) is applied before padding(32.dp), so the Column takes the full
            // width and the 32dp padding is inside that width.
            val modifier = base.fillMaxWidth(1.0F).padding(32.dp)
            val horizontalAlignment = Alignments.centerHorizontally
            // The children are centered horizontally with Alignments.centerHorizontally. BoxConfig
            // gets 12.0F, while case 2's Column gets 16.0F.
            val measure = ColumnMeasurer.measurePolicy(BoxConfig(12.0F, true, SharedLambda.spacingAlignment),
                horizontalAlignment, composer, 54)
            val currentCompositeKeyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap
            val modifier3 = ModifierMaterializer.materialize(composer, modifier)
            val nodeFactory = ComposeNodeFunctions.nodeFactory
            // Emits the column node inline.
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(nodeFactory)
            } else {
              composer.useNode()
            }
            // The setters are read straight from ComposeNodeFunctions here instead of through
            // local variables, and they are applied in the same order as in case 2.
            WindowInsetsHelper.update(composer, measure, ComposeNodeFunctions.setMeasurePolicy)
            WindowInsetsHelper.update(composer, compositionLocalMap, ComposeNodeFunctions.setLocals)
            val setCompositeKeyHash = ComposeNodeFunctions.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
              ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash,
                  composer, currentCompositeKeyHash, setCompositeKeyHash)
            }
            WindowInsetsHelper.update(composer, modifier3, ComposeNodeFunctions.setModifier)
            val icon = TvOffIcons.tvOff()
            val iconModifier = base.size(64.dp)
            // ColorPalette.body is used for both the icon tint and the "Nenhuma TV vinculada"
            // text.
            val tint = ColorPalette.body
            IconDisplay.icon(icon, null, iconModifier, tint, composer, 3504, 0)
            TextDisplay.text("Nenhuma TV vinculada", null,
                tint, TextSizeUnits.sp(16), null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
            val hintSize = TextSizeUnits.sp(14)
            // This hint is the only text in the branch given a non-null TextAlignment, built from
            // 3. Its color is ColorPalette.hint.
            TextDisplay.text("Gere um código acima para vincular sua Android TV", null,
                ColorPalette.hint, hintSize, null,
                null, 0L,
                null, TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 3462, 0, 130546)
            // This branch starts only one node, so a single end(true) closes the Column after the
            // hint.
            composer.end(true)
          }
        } else {
          val modifier = base.fillMaxWidth(1.0F).padding(32.dp)
          val horizontalAlignment = Alignments.centerHorizontally
          val measure = ColumnMeasurer.measurePolicy(BoxConfig(12.0F, true, SharedLambda.spacingAlignment),
              horizontalAlignment, composer, 54)
          val currentCompositeKeyHash = composer.compoundKeyHash
          val compositionLocalMap = composer.currentCompositionLocalMap
          val modifier3 = ModifierMaterializer.materialize(composer, modifier)
          val nodeFactory = ComposeNodeFunctions.nodeFactory
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          WindowInsetsHelper.update(composer, measure, ComposeNodeFunctions.setMeasurePolicy)
          WindowInsetsHelper.update(composer, compositionLocalMap, ComposeNodeFunctions.setLocals)
          val setCompositeKeyHash = ComposeNodeFunctions.setCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash,
                composer, currentCompositeKeyHash, setCompositeKeyHash)
          }
          WindowInsetsHelper.update(composer, modifier3, ComposeNodeFunctions.setModifier)
          val icon = TvOffIcons.tvOff()
          val iconModifier = base.size(64.dp)
          val tint = ColorPalette.body
          IconDisplay.icon(icon, null, iconModifier, tint, composer, 3504, 0)
          TextDisplay.text("Nenhuma TV vinculada", null,
              tint, TextSizeUnits.sp(16), null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
          val hintSize = TextSizeUnits.sp(14)
          TextDisplay.text("Gere um código acima para vincular sua Android TV", null,
              ColorPalette.hint, hintSize, null,
              null, 0L,
              null, TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 3462, 0, 130546)
          composer.end(true)
        }
        return Unit
      }
      // Puts all content in SpacerBox.primaryBoxContent and passes 0 as its last argument. Nothing
      // else is drawn here.
      9 -> {
        val scope = p1 as BoxScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            SpacerBox.primaryBoxContent(composer, 0)
          }
        } else {
          SpacerBox.primaryBoxContent(composer, 0)
        }
        return Unit
      }
      // Works like case 9 but calls SpacerBox.secondaryBoxContent.
      10 -> {
        val scope = p1 as BoxScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            SpacerBox.secondaryBoxContent(composer, 0)
          }
        } else {
          SpacerBox.secondaryBoxContent(composer, 0)
        }
        return Unit
      }
      // Draws a plain "Remover" label with default color and size.
      11 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("Remover", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          TextDisplay.text("Remover", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      // Builds a full-width, centered Column for the loading state, with a spinner above the
      // "Gerando QR Code..." text.
      12 -> {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Uses the same full-width-then-padding order as case 8, with 24dp padding. BoxConfig
            // gets 16.0F.
            val modifier = base.fillMaxWidth(1.0F).padding(24.dp)
            val horizontalAlignment = Alignments.centerHorizontally
            val measure = ColumnMeasurer.measurePolicy(BoxConfig(16.0F, true, SharedLambda.spacingAlignment),
                horizontalAlignment, composer, 54)
            val currentCompositeKeyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalMap
            val modifier3 = ModifierMaterializer.materialize(composer, modifier)
            val nodeFactory = ComposeNodeFunctions.nodeFactory
            // Emits the column node inline.
            composer.startReusableNode()
            if (composer.inserting) {
              composer.createNode(nodeFactory)
            } else {
              composer.useNode()
            }
            WindowInsetsHelper.update(composer, measure, ComposeNodeFunctions.setMeasurePolicy)
            WindowInsetsHelper.update(composer, compositionLocalMap, ComposeNodeFunctions.setLocals)
            val setCompositeKeyHash = ComposeNodeFunctions.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
              ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash,
                  composer, currentCompositeKeyHash, setCompositeKeyHash)
            }
            WindowInsetsHelper.update(composer, modifier3, ComposeNodeFunctions.setModifier)
            val progressColor = ThemeColors.progress
            // The spinner is 48dp and uses ThemeColors.progress. The loading text below uses
            // ThemeColors.muted, so the two colors come from different fields.
            DividerComposable.spinner(base.size(48.dp), progressColor, 0.0F,
                0L, 0, composer, 54, 28)
            val loadingSize = TextSizeUnits.sp(16)
            TextDisplay.text("Gerando QR Code...",
                null, ThemeColors.muted,
                loadingSize, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
            // Closes the Column, which is the only node started in this branch.
            composer.end(true)
          }
        } else {
          val modifier = base.fillMaxWidth(1.0F).padding(24.dp)
          val horizontalAlignment = Alignments.centerHorizontally
          val measure = ColumnMeasurer.measurePolicy(BoxConfig(16.0F, true, SharedLambda.spacingAlignment),
              horizontalAlignment, composer, 54)
          val currentCompositeKeyHash = composer.compoundKeyHash
          val compositionLocalMap = composer.currentCompositionLocalMap
          val modifier3 = ModifierMaterializer.materialize(composer, modifier)
          val nodeFactory = ComposeNodeFunctions.nodeFactory
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeFactory)
          } else {
            composer.useNode()
          }
          WindowInsetsHelper.update(composer, measure, ComposeNodeFunctions.setMeasurePolicy)
          WindowInsetsHelper.update(composer, compositionLocalMap, ComposeNodeFunctions.setLocals)
          val setCompositeKeyHash = ComposeNodeFunctions.setCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            ComposeReconciler.applyCompositeKeyHash(currentCompositeKeyHash,
                composer, currentCompositeKeyHash, setCompositeKeyHash)
          }
          WindowInsetsHelper.update(composer, modifier3, ComposeNodeFunctions.setModifier)
          val progressColor = ThemeColors.progress
          DividerComposable.spinner(base.size(48.dp), progressColor, 0.0F,
              0L, 0, composer, 54, 28)
          val loadingSize = TextSizeUnits.sp(16)
          TextDisplay.text("Gerando QR Code...",
              null, ThemeColors.muted,
              loadingSize, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
          composer.end(true)
        }
        return Unit
      }
      // Draws a 24dp refresh icon and the bold "Tentar novamente" label. The label's fourth
      // argument comes from spacedFontSize with 8.0F.
      13 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(RefreshIcons.refresh(), null,
                base.size(24.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Tentar novamente", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                TextWeights.bold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(RefreshIcons.refresh(), null,
              base.size(24.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Tentar novamente", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              TextWeights.bold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        return Unit
      }
      // Draws a 24dp refresh icon and the bold "Tentar outro código" label.
      14 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(RefreshIcons.refresh(), null,
                base.size(24.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Tentar outro código", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                TextWeights.bold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(RefreshIcons.refresh(), null,
              base.size(24.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Tentar outro código", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              TextWeights.bold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        return Unit
      }
      // Passes exactly the same arguments as case 14, so both indices draw identical content.
      15 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(RefreshIcons.refresh(), null,
                base.size(24.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Tentar outro código", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                TextWeights.bold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(RefreshIcons.refresh(), null,
              base.size(24.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Tentar outro código", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              TextWeights.bold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        return Unit
      }
      // Draws a 24dp refresh icon and the bold "Verificar novamente" label.
      16 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(RefreshIcons.refresh(), null,
                base.size(24.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Verificar novamente", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                TextWeights.bold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(RefreshIcons.refresh(), null,
              base.size(24.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Verificar novamente", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              TextWeights.bold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        return Unit
      }
      // Passes exactly the same arguments as case 16, so both indices draw identical content.
      17 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(RefreshIcons.refresh(), null,
                base.size(24.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Verificar novamente", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                TextWeights.bold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(RefreshIcons.refresh(), null,
              base.size(24.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Verificar novamente", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              TextWeights.bold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        return Unit
      }
      // Draws "Tentar Novamente" with a capital N, in semi-bold. It passes 12.0F to spacedFontSize
      // where cases 13 to 17 pass 8.0F.
      18 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(RefreshIcons.refresh(), null,
                base.size(24.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Tentar Novamente", null,
                0L, RowSpacing.spacedFontSize(base, 12.0F, composer, 16), null,
                TextWeights.semiBold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(RefreshIcons.refresh(), null,
              base.size(24.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Tentar Novamente", null,
              0L, RowSpacing.spacedFontSize(base, 12.0F, composer, 16), null,
              TextWeights.semiBold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        return Unit
      }
      // Draws a 24dp back arrow and a semi-bold "Voltar" label. Both use BaseColors.onAccent as
      // their color.
      19 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            val icon = BackIcons.arrowBack()
            val modifier = base.size(24.dp)
            val tint = BaseColors.onAccent
            IconDisplay.icon(icon, null,
                modifier, tint,
                composer, 3504, 0)
            TextDisplay.text("Voltar", null,
                tint, RowSpacing.spacedFontSize(base, 12.0F, composer, 16), null,
                TextWeights.semiBold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
          }
        } else {
          val icon = BackIcons.arrowBack()
          val modifier = base.size(24.dp)
          val tint = BaseColors.onAccent
          IconDisplay.icon(icon, null,
              modifier, tint,
              composer, 3504, 0)
          TextDisplay.text("Voltar", null,
              tint, RowSpacing.spacedFontSize(base, 12.0F, composer, 16), null,
              TextWeights.semiBold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
        }
        return Unit
      }
      // Draws a logout icon, an 8dp spacer and the bold "Sair da conta" label. Icon and text both
      // use ThemeColors.danger.
      20 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            val icon = AsyncBuilder.logout()
            val tint = ThemeColors.danger
            // The modifier argument is null here, so no size is set on this icon. The other icon
            // calls in this object all pass a sized modifier.
            IconDisplay.icon(icon, null, null,
                tint, composer, 3120, 4)
            SpacerBox.spacer(composer, base.width(8.dp))
            TextDisplay.text("Sair da conta", null,
                tint, 0L, null,
                TextWeights.bold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034)
          }
        } else {
          val icon = AsyncBuilder.logout()
          val tint = ThemeColors.danger
          IconDisplay.icon(icon, null, null,
              tint, composer, 3120, 4)
          SpacerBox.spacer(composer, base.width(8.dp))
          TextDisplay.text("Sair da conta", null,
              tint, 0L, null,
              TextWeights.bold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034)
        }
        return Unit
      }
      // Draws only an 8dp-high spacer inside a BoxScope.
      21 -> {
        val scope = p1 as BoxScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            SpacerBox.spacer(composer, base.height(8.dp))
          }
        } else {
          SpacerBox.spacer(composer, base.height(8.dp))
        }
        return Unit
      }
      // Draws a plain "Voltar" label, the same as cases 6 and 25.
      22 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("Voltar", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          TextDisplay.text("Voltar", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      // Passes exactly the same arguments as case 21.
      23 -> {
        val scope = p1 as BoxScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            SpacerBox.spacer(composer, base.height(8.dp))
          }
        } else {
          SpacerBox.spacer(composer, base.height(8.dp))
        }
        return Unit
      }
      // Draws a 20dp play arrow and the bold "Assistir" label, both in BaseColors.onAccent.
      24 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            val icon = UiState.playArrow()
            val modifier = base.size(20.dp)
            val tint = BaseColors.onAccent
            IconDisplay.icon(icon, null,
                modifier, tint,
                composer, 3504, 0)
            // spacedFontSize gets 4.0F and 14 here. Most other icon-and-label rows pass 8.0F or
            // 12.0F with 16.
            TextDisplay.text("Assistir", null,
                tint, RowSpacing.spacedFontSize(base, 4.0F, composer, 14), null,
                TextWeights.bold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
          }
        } else {
          val icon = UiState.playArrow()
          val modifier = base.size(20.dp)
          val tint = BaseColors.onAccent
          IconDisplay.icon(icon, null,
              modifier, tint,
              composer, 3504, 0)
          TextDisplay.text("Assistir", null,
              tint, RowSpacing.spacedFontSize(base, 4.0F, composer, 14), null,
              TextWeights.bold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026)
        }
        return Unit
      }
      // Draws a plain "Voltar" label, the same as cases 6 and 22.
      25 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("Voltar", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          TextDisplay.text("Voltar", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      // Draws a 20dp back arrow and a "Voltar" label in TextWeights.medium. Case 19's version is
      // 24dp and semi-bold.
      26 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(BackIcons.arrowBack(), null,
                base.size(20.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Voltar", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                TextWeights.medium, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(BackIcons.arrowBack(), null,
              base.size(20.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Voltar", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              TextWeights.medium, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        return Unit
      }
      // Draws the uppercase "CANCELAR" label in ThemeColors.muted, unlike the mixed-case
      // "Cancelar" in cases 0 and 1.
      27 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("CANCELAR", null,
                ThemeColors.muted, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
          }
        } else {
          TextDisplay.text("CANCELAR", null,
              ThemeColors.muted, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
        }
        return Unit
      }
      // Draws the uppercase "ENTRAR" label with default color and size.
      28 -> {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextDisplay.text("ENTRAR", null,
                0L, 0L, null,
                null, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
          }
        } else {
          TextDisplay.text("ENTRAR", null,
              0L, 0L, null,
              null, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
        }
        return Unit
      }
      else -> {
        // This branch is reached for every caseIndex not listed above. It expects a
        // RowScope like most cases do.
        val scope = p1 as RowScope
        // Negative values and any value of 29 or more land here. The output is a 20dp refresh icon
        // with a semi-bold "Tentar Novamente" label that uses 8.0F, not the 12.0F of case 18.
        val composer = p2 as Composer
        val changed = p3 as Int
        if ((changed and 0x11) == 16) {
          if (composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconDisplay.icon(RefreshIcons.refresh(), null,
                base.size(20.dp), 0L,
                composer, 432, 8)
            TextDisplay.text("Tentar Novamente", null,
                0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
                TextWeights.semiBold, 0L,
                null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
          }
        } else {
          IconDisplay.icon(RefreshIcons.refresh(), null,
              base.size(20.dp), 0L,
              composer, 432, 8)
          TextDisplay.text("Tentar Novamente", null,
              0L, RowSpacing.spacedFontSize(base, 8.0F, composer, 16), null,
              TextWeights.semiBold, 0L,
              null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030)
        }
        // Like every branch, this returns Unit so that invoke can satisfy its Any return type.
        return Unit
      }
    }
  }
}
