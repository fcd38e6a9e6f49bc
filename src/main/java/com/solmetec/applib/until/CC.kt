package com.solmetec.applib.until

class CC {
    var aa: AA = AA()

    fun DD.fool() {
        // Inside a DD extension, an unqualified call resolves to the extension receiver DD before
        // the enclosing CC.
        bar()             // 调用 D.bar()
        this@CC.bar() // 调用 C.bar()
    }
    fun BB.method22() {
    }


    fun bar() {
        println("C bar")
    }

    fun caler(d: DD) {
        d.fool()
    }
}
