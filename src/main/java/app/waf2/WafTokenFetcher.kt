package app.waf2

interface WafTokenFetcher {
    /**
     * The latest AWS WAF token, or an empty string while there is none.
     */
    fun currentToken(): String
}
