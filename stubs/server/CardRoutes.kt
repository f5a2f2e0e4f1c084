// Stands in for the bank's API server: debit cards (incl. the Galileo PIN form) and credit cards.
package bankserver

import com.google.gson.JsonObject
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import javax.imageio.ImageIO
import kotlin.random.Random

private fun menu(status: String?, pinSet: Boolean): JsonObject {
    fun item(visible: Boolean, enabled: Boolean = true) = jsonOf("visible" to visible, "state" to if (enabled) "enabled" else "disabled")
    val live = status == "active" || status == "locked"
    return jsonOf(
        "view_details" to item(live),
        "lock" to item(status == "active"),
        "unlock" to item(status == "locked"),
        "set_pin" to item(status == "active", !pinSet || status == "active"),
        "activate" to item(status == "shipped" || status == "ordered"),
        "report_lost_or_stolen" to item(live),
        "report_stolen" to item(live),
    )
}

fun newDebitCard(c: Call, holderSlug: String?, holderName: String, type: String, status: String): JsonObject {
    val account = c.depositAccount(null)
    val expiry = LocalDate.now().plusYears(4)
    return jsonOf(
        "slug" to c.bank.slug("debit-card"), "card_id" to c.bank.nextId(), "account" to account.str("slug"),
        "card_number_last_four_digit" to String.format("%04d", Random.nextInt(10000)),
        "expiry_date" to String.format("%02d/%02d", expiry.monthValue, expiry.year % 100),
        "emboss_line_2" to c.company.str("business_name"), "is_first_card" to false, "issuing_bank" to "Belrano Bank",
        "card_status" to status, "user_allowed_to_unlock" to true, "card_type" to type,
        "card_account_nickname" to account.str("account_nickname"), "card_holder_full_name" to holderName,
        "card_holder_login_user_slug" to holderSlug, "account_created" to now(), "pin_set" to false,
        "billing_address" to c.company.get("address"), "card_holder_shipping_address" to c.company.get("address"),
        "spend_controls" to jsonOf("daily_limit" to 2500, "monthly_limit" to 10000, "atm_enabled" to true),
    )
}

private fun Call.debitCard() = data("debit_cards").bySlug(param("card")).also {
    it.add("available_menu_items", menu(it.str("card_status"), it.bool("pin_set")))
}

private fun Call.pinCard(): JsonObject = data("debit_cards").objects().firstOrNull {
    it.str("card_id") == body.str("user_id") || it.str("slug") == body.str("user_id") || it.str("slug") == body.str("account_number") ||
        it.str("account") == body.str("account_number") && it.str("card_status") == "active"
} ?: notFound()

private fun Call.creditCard() = data("credit_cards").bySlug(param("card"))

/** A card's image, drawn from its record: the bank, the company, the card number as the bank holds it, expiry and holder. */
private fun cardImage(card: JsonObject): Raw {
    val credit = card.has("admin_number")
    val image = BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
    g.color = if (credit) Color(0x1B2A4A) else Color(0x1F5FAF)
    g.fillRect(0, 0, 640, 360)
    g.color = Color.WHITE
    g.font = Font(Font.SANS_SERIF, Font.BOLD, 30)
    g.drawString("Belrano Bank", 40, 64)
    g.font = Font(Font.SANS_SERIF, Font.PLAIN, 22)
    g.drawString(card.str("emboss_line_2") ?: if (credit) "Cash Back Card" else "Debit card", 40, 100)
    g.font = Font(Font.MONOSPACED, Font.BOLD, 40)
    g.drawString("•••• •••• •••• ${card.str("card_number_last_four_digit") ?: card.str("card_number_last_4_digits")}", 40, 210)
    g.font = Font(Font.SANS_SERIF, Font.PLAIN, 24)
    g.drawString("VALID THRU ${card.str("expiry_date") ?: String.format("%02d/%s", card.get("expiration_month")?.asInt, card.str("expiration_year")?.takeLast(2))}", 40, 262)
    g.drawString((card.str("card_holder_full_name") ?: "${card.str("card_holder_first_name")} ${card.str("card_holder_last_name")}").uppercase(), 40, 318)
    g.dispose()
    return Raw(ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
}

/** A short-lived address of the card's image, as the card-image service gives one; the image loader and web view fetch it without the session. */
private fun Call.imageUrl(card: JsonObject) = "${bank.base}card_images/${newToken().also { card.set("image_token", it) }}"

// An employee sees only the cards they hold.
private fun Call.own(cards: String, holder: String) = data(cards).objects().filter { userData().str("role") != "EMPLOYEE" || it.str(holder) == user.str("slug") }

private fun Call.ccAccount(slug: String?) = data("credit_card_accounts").objects()
    .firstOrNull { slug == null || it.obj("details").str("slug") == slug } ?: notFound()

private fun JsonObject.add(field: String, delta: Double) = set(field, money((str(field)?.toDoubleOrNull() ?: 0.0) + delta))

private fun replaceCreditCard(c: Call, old: JsonObject, subStatus: String) {
    old.set("status", "Closed").set("sub_status", subStatus).set("card_available_actions", listOf("details"))
    c.data("credit_cards").add(old.copy().set("slug", c.bank.slug("credit-card")).set("status", "Ready to activate").set("sub_status", null)
        .set("card_number_last_4_digits", String.format("%04d", Random.nextInt(10000))).set("card_available_actions", listOf("details", "activate")))
}

fun Router.cardRoutes() {
    // DebitCardApi
    get("$DDA/debit_card/debit_card_list/") { c ->
        c.own("debit_cards", "card_holder_login_user_slug").onEach { it.add("available_menu_items", menu(it.str("card_status"), it.bool("pin_set"))) }
    }
    get("$DDA/debit_card/get_meta_data/") { c ->
        val cards = c.data("debit_cards").objects().filter { it.str("card_status") !in listOf("closed", "lost", "stolen", "expired") }
        val limit = c.company.obj("deposit_parameters").get("account_limit_total_debit_cards")?.asInt ?: 10
        // The app reads each eligibility as a map keyed by card product, each entry with can_issue and reason.
        fun can(ok: Boolean, reason: String) = jsonOf("debit" to jsonOf("can_issue" to ok, "reason" to if (ok) null else reason))
        jsonOf(
            "can_admin_issue_a_card" to (cards.size < limit), "show_single_card_view" to (cards.size == 1),
            "account_limit_total_debit_cards" to limit, "can_issue_count" to (limit - cards.size).coerceAtLeast(0), "issued_card_count" to cards.size,
            "eligible_users" to c.company.arr("login_users").objects().map { u ->
                val own = cards.filter { it.str("card_holder_login_user_slug") == u.str("slug") }
                jsonOf(
                    "user_full_name" to u.str("full_name"), "user_slug" to u.str("slug"), "card_status" to own.firstOrNull()?.str("card_status"),
                    "disabled" to !u.bool("is_active"),
                    "virtual_cards_eligibility" to can(own.none { it.str("card_type") == "virtual" }, "User already has a virtual card"),
                    "physical_cards_eligibility" to can(own.none { it.str("card_type") == "physical" }, "User already has a physical card"),
                    "has_ssn" to u.bool("has_ssn"), "has_dob" to u.bool("has_dob"), "has_shipping_address" to u.bool("has_shipping_address"), "has_phone" to u.bool("has_phone"),
                )
            },
        )
    }
    post("$DDA/debit_card/issue_card/") { c ->
        val b = c.body
        val holder = c.company.arr("login_users").bySlug(b.str("card_holder_slug") ?: badRequest("card_holder_slug is required"))
        val type = if (b.str("card_type").orEmpty().contains("physical")) "physical" else "virtual"
        val card = newDebitCard(c, holder.str("slug"), holder.str("full_name").orEmpty(), type, if (type == "virtual") "active" else "ordered")
        b.getAsJsonObject("card_spend_controls")?.let { sc ->
            card.add("spend_controls", jsonOf("daily_limit" to sc.str("daily_limit")?.toDoubleOrNull(),
                "monthly_limit" to sc.str("monthly_limit")?.toDoubleOrNull(), "atm_enabled" to sc.bool("atm_enabled")))
        }
        b.str("shipping_address_street")?.let {
            card.set("card_holder_shipping_address", jsonOf("address1" to it, "address2" to b.str("shipping_address_extra").orEmpty(),
                "city" to b.str("shipping_address_city").orEmpty(), "state" to b.str("shipping_address_state").orEmpty(), "postal_code" to b.str("shipping_address_zip").orEmpty()))
        }
        c.data("debit_cards").add(card)
        log("debit card ${card.str("slug")} issued: last four ${card.str("card_number_last_four_digit")}, expiry ${card.str("expiry_date")}")
        Unit
    }
    post("$DDA/debit_card/{card}/activate_card/") { c ->
        val card = c.debitCard()
        if (card.str("card_status") !in listOf("ordered", "shipped")) badRequest("Card cannot be activated")
        val expiry = c.body.str("expiry_date").orEmpty().filter { it.isDigit() }
        if (c.body.str("card_number_last_four") != card.str("card_number_last_four_digit") || expiry != card.str("expiry_date")!!.filter { it.isDigit() }) {
            badRequest("The card details do not match")
        }
        card.set("card_status", "active").add("available_menu_items", menu("active", card.bool("pin_set")))
        Unit
    }
    post("$DDA/debit_card/{card}/freeze_card/") { c ->
        val card = c.debitCard()
        if (card.str("card_status") != "active") badRequest("Only an active card can be locked")
        card.set("card_status", "locked"); Unit
    }
    post("$DDA/debit_card/{card}/unfreeze_card/") { c ->
        val card = c.debitCard()
        if (card.str("card_status") != "locked" || !card.bool("user_allowed_to_unlock")) badRequest("Card cannot be unlocked")
        card.set("card_status", "active"); Unit
    }
    listOf("report_lost" to "lost", "report_stolen" to "stolen").forEach { (path, status) ->
        post("$DDA/debit_card/{card}/$path/") { c ->
            val card = c.debitCard()
            card.set("card_status", status)
            val replacement = newDebitCard(c, card.str("card_holder_login_user_slug"), card.str("card_holder_full_name").orEmpty(), card.str("card_type")!!,
                if (card.str("card_type") == "virtual") "active" else "ordered")
            c.data("debit_cards").add(replacement)
            log("replacement debit card ${replacement.str("slug")}: last four ${replacement.str("card_number_last_four_digit")}, expiry ${replacement.str("expiry_date")}")
            Unit
        }
    }
    post("$DDA/debit_card/{card}/request_virtual_card_image_url/") { c ->
        jsonOf("url" to c.imageUrl(c.debitCard()))
    }
    get("$DDA/auth_control/{account}/company_max_spend_limits/") { c ->
        val p = c.company.obj("deposit_parameters")
        jsonOf("daily_limit" to p.num("debit_daily_limit"), "monthly_limit" to p.num("debit_monthly_limit"),
            "bv_daily_limit" to p.num("debit_daily_limit"), "bv_monthly_limit" to p.num("debit_monthly_limit"))
    }
    post("v3/dda-user/create_pin_change_token/") { c ->
        val card = c.pinCard()
        val key = newToken()
        card.set("pin_change_key", key)
        jsonOf("pin_change_key" to key, "url" to "${c.bank.base}galileo/pin_change")
    }
    post("galileo/pin_change", Access.PUBLIC) { c ->
        val form = c.multipart()
        val card = c.bank.db.arr("companies").objects().flatMap { it.obj("data").arr("debit_cards").objects() }
            .firstOrNull { it.str("pin_change_key") != null && it.str("pin_change_key") == form["pin_change_key"] }
        val pin = form["pin"].orEmpty()
        when {
            card == null -> Raw("<html><body><p class=\"error\">Session expired</p></body></html>")
            !(pin.length == 4 && pin.all(Char::isDigit)) || pin != form["pin_reentry"] -> Raw("<html><body><p class=\"error\">PINs do not match</p></body></html>")
            else -> { card.set("pending_pin", pin); Raw("<html><body><p class=\"success\">pin thank you</p></body></html>") }
        }
    }
    post("v3/dda-user/pin_change_commit/") { c ->
        val card = c.pinCard()
        if (card.str("pending_pin") == null) badRequest("No PIN to commit")
        card.set("pin_set", true).set("pending_pin", null).set("pin_change_key", null).set("pin_changed", now())
        Unit
    }

    // CreditCardApi
    get("$CC/credit-card/cards/") { c -> c.page(c.own("credit_cards", "user_id")) }
    get("$CC/credit-card/accounts/") { c -> c.data("credit_card_accounts") }
    get("$CC/credit-card/transactions/") { c ->
        val card = c.q("card")?.takeIf { it.isNotEmpty() }?.let { s -> c.data("credit_cards").objects().firstOrNull { it.str("slug") == s } }
        val items = c.search(c.data("credit_card_transactions").objects(), "description", "merchant_type")
            .filter { card == null || it.str("card_last_4_digits") == card.str("card_number_last_4_digits") }
        c.page(items.sortedByDescending { it.str("transaction_dt") })
    }
    post("$CC/credit-card/cards/activate_card/") { c ->
        val b = c.body
        val card = c.data("credit_cards").objects().firstOrNull {
            it.str("status") == "Ready to activate" && it.str("card_number_last_4_digits") == b.str("card_number_last_4_digits")
        } ?: badRequest("The card details do not match")
        if (b.str("expiration_date_month")?.toIntOrNull() != card.get("expiration_month")?.asInt ||
            b.str("expiration_date_year")?.takeLast(2) != card.str("expiration_year")?.takeLast(2)) badRequest("The card details do not match")
        card.set("status", "Active").set("card_available_actions", listOf("details", "lock", "report_stolen", "report_as_damaged", "report_lost_stolen"))
        Unit
    }
    post("$CC/credit-card/cards/{card}/lock/") { c ->
        c.creditCard().set("status", "Locked").set("card_available_actions", listOf("details", "unlock", "report_stolen", "report_lost_stolen")); Unit
    }
    post("$CC/credit-card/cards/{card}/unlock/") { c ->
        val card = c.creditCard()
        if (card.bool("prevent_unlock_card")) badRequest("Card cannot be unlocked")
        card.set("status", "Active").set("card_available_actions", listOf("details", "lock", "report_stolen", "report_as_damaged", "report_lost_stolen")); Unit
    }
    post("$CC/credit-card/cards/{card}/report_lost/") { c -> replaceCreditCard(c, c.creditCard(), "Lost"); Unit }
    post("$CC/credit-card/cards/{card}/report_stolen/") { c -> replaceCreditCard(c, c.creditCard(), "Stolen"); Unit }
    post("$CC/credit-card/cards/{card}/report_damaged/") { c -> replaceCreditCard(c, c.creditCard(), "Damaged"); Unit }
    post("$CC/credit-card/cards/{card}/request_card_image/") { c -> c.creditCard(); Unit }
    // The app loads this address, with its own suffix, into a web view; the suffix stays out of the request as a fragment.
    post("v1/cc-user/get_card_image/") { c ->
        jsonOf("CardImageUrl" to c.imageUrl(c.data("credit_cards").bySlug(c.body.str("admin_number") ?: badRequest("admin_number is required"), "admin_number")) + "#")
    }
    get("card_images/{token}", Access.PUBLIC) { c ->
        cardImage(c.bank.db.arr("companies").objects().flatMap { it.obj("data").arr("debit_cards").objects() + it.obj("data").arr("credit_cards").objects() }
            .firstOrNull { it.str("image_token") == c.param("token") } ?: notFound())
    }
    post("$CC/credit-card/payment_orders/") { c ->
        val b = c.body
        val amount = b.str("payment_amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: badRequest("A positive amount is required")
        val account = c.ccAccount(b.str("account"))
        val from = c.data("bank_accounts").objects().firstOrNull { it.str("id") != null && it.str("id") == b.str("client_bank_account") }
        if (from != null) {
            if (from.str("state") != "VERIFIED") badRequest("The bank account is not verified")
            from.set("account_balance", from.num("account_balance") - amount)
        } else c.book(b.str("client_bank_account"), -amount, "Credit card payment", "credit_card_payment")
        account.obj("balance").add("balance", -amount).add("available_credit", amount)
        account.obj("details").add("last_statement_remaining_balance", -amount)
        c.data("credit_card_transactions").add(jsonOf("id" to c.bank.nextId(), "amount" to -amount, "card_last_4_digits" to null,
            "description" to "Payment - thank you", "merchant_type" to "payment", "posted_date" to now(),
            "transaction_dt" to now(), "transaction_status" to "processed", "transaction_type" to "payment"))
        Unit
    }
    post("$CC/credit-card/rewards/redeem_cashback") { c ->
        val amount = c.body.num("amount_to_redeem").takeIf { it > 0 } ?: badRequest("A positive amount is required")
        val balance = c.ccAccount(c.body.str("account_slug")).obj("balance")
        if ((balance.str("reward_balance")?.toDouble() ?: 0.0) < amount) badRequest("Not enough rewards")
        balance.add("reward_balance", -amount)
        c.book(null, amount, "Cash back reward", "reward")
        Unit
    }
    post("$CC/credit-card/accounts/{account}/update_payment_setting/") { c ->
        val setting = c.ccAccount(c.param("account")).obj("setting")
        listOf("auto_pay_amount_option", "funding_bank_account_id", "auto_pay_other_amount_value").forEach { k -> c.body.get(k)?.let { setting.add(k, it) } }
        c.body.get("annual_income_self_reported")?.let { c.company.obj("settings").add("annual_income_self_reported", it) }
        Unit
    }
    post("$CC/credit-card/accounts/{account}/complete_virtual_card_step/") { c -> c.ccAccount(c.param("account")).obj("details").set("virtual_card_step_completed", true); Unit }
    post("$CC/credit-card/accounts/create_account/") { c ->
        val limit = c.body.num("credit_limit").takeIf { it > 0 } ?: 5000.0
        val slug = c.bank.slug("cc-account")
        c.data("credit_card_accounts").add(jsonOf(
            "details" to jsonOf("slug" to slug, "encrypted_account_number" to "••${Random.nextInt(1000, 9999)}", "account_name" to "Cash Back Card",
                "last_statement_balance" to "0.00", "last_statement_remaining_balance" to "0.00", "card_management_not_allowed" to false,
                "repayment_not_allowed" to false, "dispute_not_allowed" to false, "scheduled_payment_amount" to "0.00"),
            "balance" to jsonOf("balance" to "0.00", "available_credit" to money(limit), "current_running_minimum_due" to "0.00", "reward_balance" to "0.00"),
            "setting" to jsonOf("auto_pay_amount_option" to "minimum_due", "auto_pay_other_amount_value" to null, "funding_bank_account_id" to null),
        ))
        c.data("credit_cards").add(jsonOf("slug" to c.bank.slug("credit-card"), "admin_number" to "${c.bank.nextId()}", "user_id" to c.user.str("slug"),
            "card_holder_first_name" to c.user.str("first_name"), "card_holder_last_name" to c.user.str("last_name"),
            "card_number_last_4_digits" to String.format("%04d", Random.nextInt(10000)), "card_type" to "001", "is_virtual" to true,
            "expiration_month" to LocalDate.now().monthValue, "expiration_year" to "${LocalDate.now().year + 4}",
            "status" to "Active", "card_available_actions" to listOf("details", "lock", "report_stolen", "report_lost_stolen"), "prevent_unlock_card" to false,
            "card_balance" to listOf(jsonOf("balance" to 0.0, "pending_spent" to 0.0, "available_credit" to limit, "period" to "calendar_month"))))
        c.company.arr("products").objects().firstOrNull { it.str("product_name") == "credit_card_cashback" }?.set("product_status", "active")
            ?: c.company.arr("products").add(jsonOf("slug" to slug, "product_name" to "credit_card_cashback", "product_status" to "active", "credit_limit" to limit))
        Unit
    }
    post("$CC/credit-card/additional-users/issue_cards/") { c ->
        val holder = c.company.arr("login_users").objects().firstOrNull { it.str("slug") == c.body.str("card_holder_id") || it.str("id") == c.body.str("card_holder_id") } ?: notFound()
        c.data("credit_cards").add(jsonOf("slug" to c.bank.slug("credit-card"), "admin_number" to "${c.bank.nextId()}", "user_id" to holder.str("slug"),
            "card_holder_first_name" to holder.str("first_name"), "card_holder_last_name" to holder.str("last_name"),
            "card_number_last_4_digits" to String.format("%04d", Random.nextInt(10000)), "card_type" to "001",
            "expiration_month" to LocalDate.now().monthValue, "expiration_year" to "${LocalDate.now().year + 4}",
            "is_virtual" to c.body.bool("virtual_cashback_credit_card"), "status" to if (c.body.bool("virtual_cashback_credit_card")) "Active" else "Created",
            "card_available_actions" to listOf("details"), "prevent_unlock_card" to false,
            "spend_rules" to listOfNotNull(c.body.getAsJsonObject("pending_cards_properties")?.let { jsonOf("period" to "calendar_month", "limit" to it.get("spend_limit")) })))
        jsonOf("required_additional_info" to !(holder.bool("has_ssn") && holder.bool("has_dob")))
    }
    get("$DDA/credit_card/") { c -> c.page(c.data("external_credit_cards").toList()) }
    post("$CO/terms/accept_new_offer") { c ->
        c.company.arr("offers").bySlug(c.body.str("offer_slug") ?: badRequest("offer_slug is required")).set("accepted", true).set("registration_terms_signed", true)
        Unit
    }
}
