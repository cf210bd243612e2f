package unnamed

import androidx.compose.foundation.pager.PagerState

class SelectedIndexProvider(
    private val pager: PagerState,
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            // Index 0 reads the settled page while a scroll is in progress, otherwise the current page.
            0 -> return if (pager.isScrollInProgress) pager.settledPage else pager.currentPage
            else -> {
                val targetPage = pager.programmaticScrollTarget
                val selectedIndex = if (pager.isScrollInProgress) {
                    // A programmatic target other than -1 takes precedence over the threshold check.
                    if (targetPage.value != -1) targetPage.value else {
                        // The threshold is min(56 dp in px, pageSizePx()/2) / pageSizePx(); with a page
                        // of 400 px and 56 dp of 150 px it is 0.375. Once reached, the last scroll
                        // direction picks the first visible page + 1 or the first visible page.
                        if (Math.abs(pager.currentPageOffsetFraction.toDouble()) >= Math.abs(Math.min(pager.layoutDensity.toPx(56.0f), pager.pageSizePx() / 2.0f) / pager.pageSizePx())) {
                            if (pager.lastScrolledForward) pager.firstVisiblePageIndex + 1 else pager.firstVisiblePageIndex
                        } else {
                            pager.currentPage
                        }
                    }
                } else {
                    pager.currentPage
                }
                return pager.coercePage(selectedIndex)
            }
        }
    }
}
