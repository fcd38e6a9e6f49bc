/*
 * Keeps one shared, mutable array of bracketed emoticon tokens, written as Unicode escapes apart
 * from two ASCII entries, with no parsing or rendering logic of its own.
 */
package com.solmetec.appclient.chat

/**
 * As a Kotlin object, EmoticonUtil is a single lazily created instance shared by every caller in
 * the process, so emoticonData acts as global state. Because the property is a var holding an
 * Array, other code can replace the whole array or overwrite single entries in place, and every
 * later reader sees either change. Each token includes its square brackets, so any comparison
 * against chat text must use the bracketed form. Entries keep the order in which they are written,
 * so a stored index points to the same token only while that order and the array length stay
 * unchanged.
 */
object EmoticonUtil {

    // Bracketed emoticon tokens used in chat text
    var emoticonData: Array<String> = arrayOf("[NO]", "[OK]", "[\u7231\u4f60]", "[\u7231\u60c5]", "[\u7231\u5fc3]",
        "[\u50b2\u6162]", "[\u767d\u773c]", "[\u68d2\u68d2\u7cd6]", "[\u62b1\u62b1]", "[\u62b1\u62f3]",
        "[\u7206\u7b4b]", "[\u9119\u89c6]", "[\u95ed\u5634]", "[\u97ad\u70ae]", "[\u4fbf\u4fbf]", "[\u64e6\u6c57]",
        "[\u5f69\u5e26]", "[\u5f69\u7403]", "[\u83dc\u5200]", "[\u5dee\u52b2]", "[\u949e\u7968]", "[\u8f66\u53a2]",
        "[\u6253\u54c8\u6b20]", "[\u5927\u5175]", "[\u5927\u54ed]", "[\u86cb\u7cd5]", "[\u5200]", "[\u5f97\u610f]",
        "[\u706f\u6ce1]", "[\u51cb\u8c22]", "[\u591a\u4e91]", "[\u53d1\u5446]", "[\u53d1\u6296]", "[\u98de\u673a]",
        "[\u98de\u543b]", "[\u594b\u6597]", "[\u98ce\u8f66]", "[\u5c34\u5c2c]", "[\u52fe\u5f15]", "[\u9f13\u638c]",
        "[\u5bb3\u7f9e]", "[\u61a8\u7b11]", "[\u7ea2\u706f\u7b3c]", "[\u7ea2\u53cc\u559c]", "[\u574f\u7b11]",
        "[\u6325\u624b]", "[\u56de\u5934]", "[\u9965\u997f]", "[\u6fc0\u52a8]", "[\u8857\u821e]", "[\u60ca\u6050]",
        "[\u60ca\u8bb6]", "[\u5496\u5561]", "[\u78d5\u5934]", "[\u53ef\u7231]", "[\u53ef\u601c]", "[\u62a0\u9f3b]",
        "[\u9ab7\u9ac5]", "[\u9177]", "[\u5feb\u54ed\u4e86]", "[\u56f0]", "[\u8721\u70db]", "[\u7bee\u7403]",
        "[\u51b7\u6c57]", "[\u793c\u54c1\u888b]", "[\u793c\u7269]", "[\u6d41\u6c57]", "[\u6d41\u6cea]",
        "[\u9ebb\u5c06]", "[\u9ea6\u514b\u98ce]", "[\u732b\u54aa]", "[\u4e48\u4e48\u54d2]", "[\u73ab\u7470]",
        "[\u7c73\u996d]", "[\u9762\u6761]", "[\u5976\u74f6]", "[\u96be\u8fc7]", "[\u95f9\u949f]", "[\u6012]",
        "[\u6004\u706b]", "[\u76ae\u7403]", "[\u5564\u9152]", "[\u74e2\u866b]", "[\u6487\u5634]", "[\u4e52\u4e53]",
        "[\u6c7d\u8f66]", "[\u5f3a]", "[\u6572\u6253]", "[\u9752\u86d9]", "[\u7cd7\u5927\u4e86]", "[\u62f3\u5934]",
        "[\u5f31]", "[\u8272]", "[\u6c99\u53d1]", "[\u5220\u9664]", "[\u95ea\u7535]", "[\u80dc\u5229]",
        "[\u793a\u7231]", "[\u624b\u67aa]", "[\u8870]", "[\u7761\u89c9]", "[\u592a\u9633]", "[\u8c03\u76ae]",
        "[\u8df3\u7ef3]", "[\u8df3\u8df3]", "[\u5077\u7b11]", "[\u5410]", "[\u5fae\u7b11]", "[\u59d4\u5c48]",
        "[\u63e1\u624b]", "[\u897f\u74dc]", "[\u4e0b\u96e8]", "[\u5413]", "[\u732e\u543b]", "[\u9999\u8549]",
        "[\u8c61\u68cb]", "[\u5fc3\u788e\u4e86]", "[\u4fe1\u5c01]", "[\u718a\u732b]", "[\u5618]", "[\u836f]",
        "[\u7591\u95ee]", "[\u9634\u9669]", "[\u53f3\u8f66\u5934]", "[\u53f3\u54fc\u54fc]", "[\u53f3\u592a\u6781]",
        "[\u96e8\u4f1e]", "[\u6708\u4eae]", "[\u6655]", "[\u518d\u89c1]", "[\u70b8\u5f39]", "[\u6298\u78e8]",
        "[\u7eb8\u5dfe]", "[\u5492\u9a82]", "[\u732a\u5934]", "[\u6293\u72c2]", "[\u8f6c\u5708]", "[\u9f87\u7259]",
        "[\u94bb\u6212]", "[\u5de6\u8f66\u5934]", "[\u5de6\u54fc\u54fc]", "[\u5de6\u592a\u6781]")
}
