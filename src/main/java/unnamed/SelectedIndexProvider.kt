package unnamed

class SelectedIndexProvider(
    private val owner: yb3,
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val r = index
        val self = owner
        when (r) {
            // Index 0 reads self.s.g() when self.j.b() holds, otherwise self.j().
            0 -> return if (self.j.b()) self.s.g() else self.j()
            else -> {
                val swipeOffset = self.r
                val selectedIndex = if (self.j.b()) {
                    // A swipe offset other than -1 takes precedence over the threshold check.
                    if (swipeOffset.g() != -1) swipeOffset.g() else {
                        // The threshold is min(p.d0(56), m()/2) / m(); with m()=400 and d0
                        // returning 150 it is 0.375. Once reached, E picks d+1 or d.
                        if (Math.abs(((self.c.d as vd3).g()).toDouble()) >= Math.abs(Math.min(self.p.d0(56.0f), self.m() / 2.0f) / self.m())) {
                            if ((self.E.value as Boolean)) self.d + 1 else self.d
                        } else {
                            self.j()
                        }
                    }
                } else {
                    self.j()
                }
                return self.i(selectedIndex)
            }
        }
    }
}
