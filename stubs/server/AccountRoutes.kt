// Stands in for the bank's API server: deposit accounts, transactions, transfers, external accounts and check deposits.
package bankserver

import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Base64

fun now(): String = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()

fun Call.depositAccount(slug: String?): JsonObject =
    data("deposit_accounts").objects().firstOrNull { it.str("slug") == slug || (slug.isNullOrEmpty() && it.bool("is_primary")) } ?: notFound()

fun Call.holidays(): List<LocalDate> = bank.db.arr("holidays").map { LocalDate.parse(it.asString) }

/** The business day [days] working days after [from] (weekends and bank holidays skipped). */
fun Call.businessDay(from: LocalDate, days: Int): LocalDate {
    var d = from
    fun closed(x: LocalDate) = x.dayOfWeek == DayOfWeek.SATURDAY || x.dayOfWeek == DayOfWeek.SUNDAY || x in holidays()
    while (closed(d)) d = d.plusDays(1)
    repeat(days) { do d = d.plusDays(1) while (closed(d)) }
    return d
}

/** Moves money on an own deposit account and books the transaction; a debit beyond the balance fails. */
fun Call.book(accountSlug: String?, amount: Double, details: String, type: String, extra: JsonObject = JsonObject()): JsonObject {
    val account = depositAccount(accountSlug)
    if (amount < 0 && account.num("balance") + amount < 0) badRequest("Insufficient funds")
    account.set("balance", account.num("balance") + amount)
    account.set("posted_balance", account.num("posted_balance") + amount)
    val tx = jsonOf(
        "slug" to bank.slug("trx"), "account" to account.str("slug"), "amount" to amount,
        "auth_ts" to now(), "post_ts" to now(), "details" to details,
        "est_arrival_date" to null, "transaction_info" to null, "type" to type,
        "should_display_transaction_details" to true, "initiator" to "${user.str("first_name")} ${user.str("last_name")}",
    )
    extra.entrySet().forEach { (k, v) -> tx.add(k, v) }
    data("transactions").add(tx)
    return tx
}

fun Router.accountRoutes() {
    // DepositAccountApi
    get("$DDA/deposit_account/") { c -> c.page(c.data("deposit_accounts").toList()) }
    get("$DDA/parameters/") { c -> c.company.obj("deposit_parameters") }

    // Transactions (PaymentApi)
    get("$DDA/transactions/") { c ->
        val account = c.q("account")
        // A debit card's history (type=debit, the card's slug as the account) lists the purchases made with that card.
        var items = c.data("transactions").objects().filter { account.isNullOrEmpty() || it.str(if (c.q("type") == "debit") "card" else "account") == account }
        items = when (c.q("type")) {
            "pending" -> items.filter { it.str("post_ts") == null }
            "posted", "completed" -> items.filter { it.str("post_ts") != null }
            else -> items
        }
        items = c.search(items, "details")
        val sort = c.q("sort") ?: "-post_ts"
        val key = sort.removePrefix("-")
        items = items.sortedBy { it.str(key) ?: it.str("auth_ts").orEmpty() }.let { if (sort.startsWith("-")) it.reversed() else it }
        c.page(items)
    }
    get("$DDA/transactions/details/{slug}/get_transaction_details/") { c ->
        val tx = c.data("transactions").bySlug(c.param("slug"))
        val payee = tx.str("payee_slug")?.let { s -> c.data("payees").objects().firstOrNull { it.str("slug") == s } }
        val account = c.depositAccount(tx.str("account"))
        jsonOf(
            "common_details" to jsonOf(
                "amount" to tx.num("amount"), "description" to tx.str("details"), "transaction_type" to tx.str("type"),
                "transaction_date" to tx.str("auth_ts")?.take(10), "sent_date" to tx.str("post_ts")?.take(10),
                "transaction_slug" to tx.str("slug"), "initiator" to tx.str("initiator"), "show_debit_dispute_cta" to (tx.str("type") == "card"),
            ),
            "payee_details" to payee?.let { jsonOf("payee_slug" to it.str("slug"), "payee_name" to it.str("name")) },
            // The app orders a check's images by their labels, front first: "Front", then "Rear" (as the deposit names it).
            "image_details" to (tx.get("transaction_info")?.takeIf { it.isJsonObject }?.let {
                listOf(jsonOf("image_label" to "Front", "object_slug" to "${tx.str("slug")}-front"), jsonOf("image_label" to "Rear", "object_slug" to "${tx.str("slug")}-back"))
            } ?: emptyList<Any>()),
            "cta_details" to listOfNotNull(tx.str("payment_record")?.let {
                jsonOf("cta_label" to "View payment", "object_slug" to it, "object_type" to "dda_payment_record")
            }),
            "unique_details" to jsonOf(
                "account" to jsonOf("account_main_text" to account.str("account_nickname"), "account_sub_text" to "••${account.str("encrypted_prn")?.takeLast(4)}", "account_logo_url" to null),
                "imad_number" to tx.str("imad_number"),
            ),
        )
    }

    // A stored image by its object slug (ImageUrlFactory): the front or back image of a deposited check's transaction.
    get("v3/images/{slug}/") { c ->
        Raw(Base64.getDecoder().decode(c.company.obj("check_images").str(c.param("slug")) ?: notFound()), "image/jpeg")
    }

    // BankAccountApi
    get("$CO/bank_accounts") { c -> c.page(c.data("bank_accounts").objects().filter { it.str("state") != "DELETED" }) }
    get("$DDA/bank_transfer_from/") { c ->
        c.page(c.data("bank_accounts").objects().filter { it.str("state") == "VERIFIED" } +
            c.data("deposit_accounts").objects().map { da ->
                jsonOf("slug" to da.str("slug"), "name" to da.str("account_nickname"), "account_balance" to da.num("balance"),
                    "account_number" to da.str("encrypted_prn"), "account_type" to "checking", "dda_is_primary" to da.bool("is_primary"),
                    "source" to "bv_checking", "state" to "VERIFIED", "sub_product_status" to da.str("sub_product_status"), "dda_account_slug" to da.str("slug"))
            })
    }
    get("v3/user/{user}/bank_accounts/{slug}") { c -> c.data("bank_accounts").bySlug(c.param("slug")) }
    post("v3/user/{user}/bank_accounts/{slug}/update_account") { c ->
        val acct = c.data("bank_accounts").bySlug(c.param("slug"))
        val number = c.body.str("account_number")
        if (number != c.body.str("confirm_account_number")) badRequest("Account numbers do not match")
        if (c.body.str("routing_number")?.length != 9) throw Fail(400, jsonOf("error_code" to "invalid_routing_number", "detail" to "invalid_routing_number"))
        acct.set("routing_number", c.body.str("routing_number")).set("account_number", number).set("state", "PENDING_VERIFICATION")
    }
    delete("v3/user/{user}/bank_accounts/{slug}") { c -> c.data("bank_accounts").bySlug(c.param("slug")).set("state", "DELETED"); Unit }
    post("v3/user/{user}/bank_accounts/{slug}/verify") { c ->
        val acct = c.data("bank_accounts").bySlug(c.param("slug"))
        if (acct.str("state") == "PENDING_INFO") badRequest("Account details are missing")
        acct.set("state", "VERIFIED"); Unit
    }
    get("v3/user/{user}/plaid/link") { c -> jsonOf("link_token" to "link-sandbox-${newToken()}", "expiration" to LocalDateTime.now().plusHours(4).toString()) }
    post("v3/user/{user}/plaid/sync_plaid") { c ->
        val meta = c.body.getAsJsonObject("metadata") ?: badRequest("metadata is required")
        val institution = meta.getAsJsonObject("institution")
        val item = meta.getAsJsonArray("accounts")?.objects()?.firstOrNull()?.str("id") ?: "item-${c.bank.nextId()}"
        meta.getAsJsonArray("accounts")?.objects()?.forEach { a ->
            val duplicate = c.data("bank_accounts").objects().any { it.str("plaid_account_id") == a.str("id") && it.str("state") != "DELETED" }
            if (duplicate) { c.company.set("plaid_status", jsonOf("status" to "failed", "fail_status" to "duplicate_account_found", "item_id" to item)); return@post Unit }
            c.data("bank_accounts").add(jsonOf(
                "id" to c.bank.nextId(), "slug" to c.bank.slug("bank-account"), "account_balance" to 0.0,
                "account_number" to "••${a.str("mask")}", "account_type" to a.str("subtype"), "dda_is_primary" to false,
                "logo_url" to null, "name" to "${institution?.str("name")} ${a.str("name")}", "primary" to false,
                "provider_account_str_id" to item, "plaid_account_id" to a.str("id"), "source" to "plaid", "state" to "VERIFIED", "routing_number" to null,
                "sub_product_status" to "active", "dda_account_slug" to null,
            ))
        }
        c.company.set("plaid_status", jsonOf("status" to "success", "fail_status" to null, "item_id" to item, "original_item_id" to item))
        Unit
    }
    get("v3/user/{user}/plaid/status") { c ->
        // A removal is done once none of the item's accounts is left; a link answers the last sync's status.
        if (c.q("flow").equals("delete", ignoreCase = true)) jsonOf("item_id" to c.q("item"), "status" to
            if (c.data("bank_accounts").objects().any { it.str("provider_account_str_id") == c.q("item") && it.str("state") != "DELETED" }) "started" else "success")
        else c.company.get("plaid_status") ?: jsonOf("status" to "started", "item_id" to null)
    }

    // Transfers between own and linked accounts
    post("$DDA/bank_transfer/") { c ->
        val amount = c.body.str("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: badRequest("A positive amount is required")
        val from = c.body.str("from_slug")
        val to = c.body.str("to_slug")
        if (from == to) badRequest("From and to accounts must differ")
        val own = c.data("deposit_accounts").objects().mapNotNull { it.str("slug") }.toSet()
        val external = c.data("bank_accounts").objects().associateBy { it.str("slug") }
        if ((from !in own && from !in external) || (to !in own && to !in external)) notFound()
        val memo = c.body.str("memo")?.ifBlank { null }
        val fromName = external[from]?.str("name") ?: c.depositAccount(from).str("account_nickname")
        val toName = external[to]?.str("name") ?: c.depositAccount(to).str("account_nickname")
        if (from in own) c.book(from, -amount, memo ?: "Transfer to $toName", "transfer")
        else external[from]!!.let { it.set("account_balance", it.num("account_balance") - amount) }
        if (to in own) c.book(to, amount, memo ?: "Transfer from $fromName", "transfer")
        else external[to]!!.let { it.set("account_balance", it.num("account_balance") + amount) }
        Unit
    }

    // DepositCheckApi
    get("$DDA/check_deposit") { c ->
        val used = c.data("transactions").objects().filter { it.str("type") == "check_deposit" }.sumOf { it.num("amount") }
        val total = c.company.obj("deposit_parameters").num("check_deposit_rolling_30_days_limit")
        jsonOf("remaining_limit" to (total - used).coerceAtLeast(0.0), "total_rolling_30_days_limit" to total)
    }
    get("v3/dda-user/{user}/polling/check_deposit_mitek_results") { c ->
        val id = c.q("request_id").orEmpty()
        val deposited = c.data("transactions").objects().any { it.str("type") == "check_deposit" && (it.get("transaction_info") as? JsonObject)?.str("check_number") == id }
        jsonOf("request_id" to id, "status" to if (deposited) "Success" else "Failed", "iqa_message" to if (deposited) null else "No deposit with this request id")
    }
    post("$DDA/check_deposit") { c ->
        depositCheck(c, c.body.num("amount_in_cents"), c.body.str("account"), c.body.str("request_id"), c.body.str("front"), c.body.str("rear"))
    }
    post("$DDA/check_deposit_multi_part/") { c ->
        val parts = c.multipart()
        depositCheck(c, parts["amount_in_cents"]?.toDoubleOrNull() ?: 0.0, parts["account"], parts["request_id"], c.imagePart("front_image"), c.imagePart("rear_image"))
    }
}

/** A multipart request's image, in base64 as the JSON deposit sends its images. */
private fun Call.imagePart(name: String) = filePart(name)?.let { Base64.getEncoder().encodeToString(it.toByteArray(Charsets.ISO_8859_1)) }

/** Books a check deposit and keeps its front and back images (base64, as the app sends them) for its transaction. */
private fun depositCheck(c: Call, cents: Double, account: String?, requestId: String?, front: String?, rear: String?): JsonObject {
    val amount = cents / 100
    if (amount <= 0) return jsonOf("success" to false, "potential_payment_date" to null, "error" to "Amount is required")
    val limit = c.company.obj("deposit_parameters").num("check_deposit_rolling_30_days_limit")
    val used = c.data("transactions").objects().filter { it.str("type") == "check_deposit" }.sumOf { it.num("amount") }
    if (used + amount > limit) return jsonOf("success" to false, "potential_payment_date" to null, "error" to "Deposit limit exceeded")
    val tx = c.book(account, amount, "Mobile check deposit", "check_deposit")
    tx.set("post_ts", null).set("est_arrival_date", c.businessDay(LocalDate.now(), 2).toString())
        .set("transaction_info", jsonOf("check_number" to requestId, "front" to "${c.bank.base}v3/images/${tx.str("slug")}-front/", "rear" to "${c.bank.base}v3/images/${tx.str("slug")}-back/"))
    c.company.obj("check_images").set("${tx.str("slug")}-front", front).set("${tx.str("slug")}-back", rear)
    return jsonOf("success" to true, "potential_payment_date" to tx.str("est_arrival_date"), "error" to null)
}
