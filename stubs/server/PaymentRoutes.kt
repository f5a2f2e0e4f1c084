// Stands in for the bank's API server: payees, scheduled payments, payment records, fees, dates, bills and international payments.
package bankserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

private val etaDays = mapOf("ACH" to 2, "ACH_Same_Day" to 0, "Wire" to 0, "Check" to 5, "RPPS" to 3, "International_Wire" to 2, "Belrano_Pay" to 0)

private fun step(date: LocalDate, frequency: String?): LocalDate = when (frequency) {
    "weekly" -> date.plusWeeks(1)
    "biweekly" -> date.plusWeeks(2)
    "monthly" -> date.plusMonths(1)
    else -> date
}

private fun Call.fee(p: JsonObject): Double {
    val params = company.obj("deposit_parameters")
    val byType = when (p.str("payment_type")) {
        "Wire", "International_Wire" -> params.num("wire_fee")
        "ACH_Same_Day" -> params.num("ach_same_day_fee")
        "Check" -> params.num("check_fee")
        else -> 0.0
    }
    val card = if (p.str("funds_source") == "credit_card") p.num("amount") * params.num("credit_card_fund_source_precentage_fee") / 100 else 0.0
    return byType + card
}

/** Sends one instalment of a scheduled payment: money leaves the account and a payment record is kept. */
private fun Call.send(payment: JsonObject) {
    val amount = payment.num("amount")
    val fees = fee(payment)
    val payee = data("payees").objects().firstOrNull { it.str("slug") == payment.str("payee_slug") }
    val type = payment.str("payment_type")
    if (payment.str("funds_source") == "dda" || payment.str("funds_source") == null) {
        book(payment.str("account"), -(amount + fees), "Payment to ${payee?.str("name")}", "payment",
            jsonOf("payee_slug" to payee?.str("slug"), "payment_record" to null))
    }
    val record = jsonOf(
        "slug" to bank.slug("payment-record"), "payment_tracker_status" to "sent", "payee_name" to payee?.str("name"),
        "payee_slug" to payee?.str("slug"), "account" to payment.str("account"),
        "account_nickname" to depositAccount(payment.str("account")).str("account_nickname"), "amount" to money(amount),
        "exchange_rate" to payment.str("exchange_rate"), "target_currency_code" to payment.str("target_currency_code"),
        "total_fees" to fees, "total_amount_paid" to amount + fees, "payment_type" to type, "frequency" to payment.str("frequency"),
        "start_date" to now(), "estimated_arrival_date" to "${businessDay(LocalDate.now(), etaDays[type] ?: 2)}T09:00:00",
        "funds_source" to payment.str("funds_source"), "note" to payment.str("note"), "scheduled_by" to "${user.str("first_name")} ${user.str("last_name")}",
    )
    data("payment_records").add(record)
    data("transactions").objects().lastOrNull { it.str("payee_slug") == payee?.str("slug") }?.set("payment_record", record.str("slug"))
    payee?.set("last_payment_amount", amount)?.set("last_payment_time", now())
    payment.set("last_payment_amount", amount).set("last_payment_time", now()).set("last_payment_status", "sent")
}

/** Sends what is due today; a payment with no instalments left leaves the schedule. */
private fun Call.runDue(payment: JsonObject) {
    val today = LocalDate.now()
    while (payment.str("next_payment_date")?.let { !LocalDate.parse(it).isAfter(today) } == true) {
        send(payment)
        val left = payment.get("number_of_payments")?.takeUnless { it.isJsonNull }?.asInt?.minus(1)
        val next = step(LocalDate.parse(payment.str("next_payment_date")), payment.str("frequency"))
        val ended = payment.str("frequency") in listOf(null, "once") || (left != null && left <= 0 && !payment.bool("is_continuously_recurring")) ||
            payment.str("end_date")?.let { next.isAfter(LocalDate.parse(it.take(10))) } == true
        if (ended) { data("scheduled_payments").remove(payment); return }
        payment.set("number_of_payments", left).set("next_payment_date", next.toString()).set("next_payment_datetime", "${next}T09:00:00")
    }
}

private fun tracker(record: JsonObject): JsonObject {
    val status = record.str("payment_tracker_status")
    val eta = record.str("estimated_arrival_date")
    val arrived = eta != null && !LocalDate.parse(eta.take(10)).isAfter(LocalDate.now())
    fun s(id: String, done: Boolean, date: String?) = jsonOf("id" to id, "state" to if (done) "checked" else "unchecked", "date" to date?.let { if (it.length == 10) "${it}T09:00:00" else it })
    return jsonOf("steps_list" to listOf(
        s("scheduled", true, record.str("start_date")).set("additional_data", jsonOf("scheduled_by" to record.str("scheduled_by"), "date" to record.str("start_date"))),
        s(if (status == "canceled") "canceled" else "sent", status != "scheduled", record.str("start_date")),
        s("received", arrived, eta),
        s("deposited", arrived, eta),
    ))
}

fun Router.paymentRoutes() {
    // PaymentApi
    get("$DDA/scheduled_payment") { c ->
        c.page(c.search(c.data("scheduled_payments").objects(), "payee_name", "note").sortedBy { it.str("next_payment_date") })
    }
    get("$DDA/scheduled_payment/get_payments_and_pending_details/") { c ->
        val scheduled = c.data("scheduled_payments").objects()
        val pending = c.data("transactions").objects().filter { it.str("post_ts") == null && it.num("amount") < 0 }
        jsonOf(
            "scheduled" to jsonOf("amount" to scheduled.sumOf { it.num("amount") }, "count" to scheduled.size),
            "pending" to jsonOf("amount" to -pending.sumOf { it.num("amount") }, "count" to pending.size),
        )
    }
    post("$DDA/scheduled_payment/") { c ->
        val b = c.body
        val amount = b.num("amount").takeIf { it > 0 } ?: badRequest("A positive amount is required")
        val payee = c.data("payees").bySlug(b.str("payee_slug") ?: badRequest("payee_slug is required"))
        if (payee.str("status") != "Active") badRequest("Payee is not active")
        val params = c.company.obj("deposit_parameters")
        if (amount > params.num("max_payment_value")) throw Fail(400, jsonOf("detail" to "Payment amount too high"))
        val date = b.str("next_payment_date")?.let { LocalDate.parse(it.take(10)) } ?: LocalDate.now()
        val duplicate = c.data("scheduled_payments").objects().any {
            it.str("payee_slug") == payee.str("slug") && it.num("amount") == amount && it.str("next_payment_date") == date.toString()
        }
        if (duplicate) throw Fail(400, jsonOf("detail" to "Duplicate Payment"))
        val account = c.depositAccount(b.str("account"))
        val payment = jsonOf(
            "slug" to c.bank.slug("scheduled-payment"), "amount" to money(amount), "payee" to payee.str("name"),
            "payee_name" to payee.str("name"), "payee_slug" to payee.str("slug"), "payment_type" to b.str("payment_type"),
            "frequency" to (b.str("frequency") ?: "once"), "funds_source" to b.str("funds_source"),
            "account" to account.str("slug"), "account_slug" to account.str("slug"), "account_nickname" to account.str("account_nickname"),
            "external_bank_account_slug" to b.str("external_bank_account_slug"), "credit_card" to b.str("credit_card"),
            "is_continuously_recurring" to b.bool("is_continuously_recurring"), "number_of_payments" to b.get("number_of_payments"),
            "end_date" to b.str("end_date")?.let { "${it.take(10)}T09:00:00" }, "start_date" to "${date}T09:00:00", "next_payment_date" to date.toString(),
            "next_payment_datetime" to "${date}T09:00:00", "note" to b.str("note"), "status" to "Requested",
            "bank_name" to payee.str("bank_name"), "wire_routing_number" to payee.str("wire_routing_number"),
            "target_currency_code" to b.str("target_currency_code"), "total_fees" to 0.0,
            "wire_additional_question" to b.str("wire_additional_question"), "wire_additional_answer" to b.str("wire_additional_answer"),
            "wire_additional_date_text" to b.str("wire_additional_date_text"), "wire_additional_invoice_number" to b.str("wire_additional_invoice_number"),
        )
        payment.set("total_fees", c.fee(payment))
        b.str("wise_quote_slug")?.let { q -> c.data("quotes").objects().firstOrNull { it.str("slug") == q } }?.let {
            payment.set("exchange_rate", it.str("exchange_rate")).set("target_amount", it.num("target_amount"))
        }
        c.data("scheduled_payments").add(payment)
        c.runDue(payment)
        Unit
    }
    patch("$DDA/scheduled_payment/{slug}/") { c ->
        val p = c.data("scheduled_payments").bySlug(c.param("slug"))
        val b = c.body
        p.set("amount", money(b.num("amount"))).set("next_payment_date", b.str("next_payment_date")?.take(10))
            .set("next_payment_datetime", b.str("next_payment_date")?.take(10)?.let { "${it}T09:00:00" })
            .set("number_of_payments", b.get("number_of_payments")).set("end_date", b.str("end_date")?.let { "${it.take(10)}T09:00:00" }).set("note", b.str("note"))
            .set("is_continuously_recurring", b.bool("is_continuously_recurring"))
        b.str("payment_type")?.let { p.set("payment_type", it) }
        c.runDue(p)
        Unit
    }
    post("$DDA/scheduled_payment/{slug}/delete_scheduled_payment/") { c ->
        c.data("scheduled_payments").remove(c.data("scheduled_payments").bySlug(c.param("slug"))); Unit
    }
    post("$DDA/scheduled_payment/{slug}/delete_next_payment/") { c ->
        val p = c.data("scheduled_payments").bySlug(c.param("slug"))
        val next = step(LocalDate.parse(p.str("next_payment_date")), p.str("frequency"))
        val left = p.get("number_of_payments")?.takeUnless { it.isJsonNull }?.asInt?.minus(1)
        if (next == LocalDate.parse(p.str("next_payment_date")) || (left != null && left <= 0)) c.data("scheduled_payments").remove(p)
        else p.set("next_payment_date", next.toString()).set("next_payment_datetime", "${next}T09:00:00").set("number_of_payments", left)
        Unit
    }
    get("$DDA/payment_record") { c ->
        val items = c.search(c.data("payment_records").objects(), "payee_name", "note").sortedByDescending { it.str("start_date") }
        c.page(items.map { r -> r.copy().set("status", null).set("next_payment_date", r.str("start_date")?.take(10)) })
    }
    get("$DDA/payment_record/{slug}") { c -> c.data("payment_records").bySlug(c.param("slug")) }
    get("$DDA/payment_tracker/{slug}/") { c -> tracker(c.data("payment_records").bySlug(c.param("slug"))) }
    get("$DDA/payment_tracker") { c ->
        val tx = c.data("transactions").bySlug(c.q("transaction_request_slug").orEmpty())
        tracker(c.data("payment_records").bySlug(tx.str("payment_record") ?: notFound()))
    }
    get("$DDA/fees/") { c -> c.page(c.company.arr("fees").toList()) }
    post("$DDA/fees/calculate_fees/") { c ->
        jsonOf("total_calculated_fees" to (c.body.getAsJsonArray("payments")?.objects() ?: emptyList()).sumOf { c.fee(it) })
    }
    get("$DDA/payment_schedule/calculated_payment_dates/") { c ->
        val today = LocalDate.now()
        fun dates(types: Collection<String>) = JsonObject().apply {
            types.forEach { t ->
                val send = c.businessDay(today, 0)
                add(t, jsonOf("earliest_send_date" to send.toString(), "eta_date" to c.businessDay(send, etaDays.getValue(t)).toString()))
            }
        }
        jsonOf(
            "holidays" to c.bank.db.arr("holidays"),
            "earliest_payment_dates" to jsonOf(
                "dda" to dates(etaDays.keys), "credit_card" to dates(listOf("ACH", "Check", "RPPS")),
                "external_account" to dates(listOf("ACH")),
            ),
        )
    }
    post("$DDA/payment_schedule/forecast/") { c ->
        val b = c.body
        var date = LocalDate.parse(b.str("start_payment_date")?.take(10) ?: LocalDate.now().toString())
        val until = date.plusDays(b.get("time_frame_in_days")?.takeUnless { it.isJsonNull }?.asLong ?: 365)
        val count = b.get("payment_number")?.takeUnless { it.isJsonNull }?.asInt?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val eta = etaDays[b.str("payment_method")] ?: 2
        val out = mutableListOf<JsonObject>()
        while (out.size < count.coerceAtMost(60) && !date.isAfter(until)) {
            val send = c.businessDay(date, 0)
            out += jsonOf("next_payment_date" to send.toString(), "eta_date" to c.businessDay(send, eta).toString())
            val next = step(date, b.str("frequency"))
            if (next == date) break
            date = next
        }
        jsonOf("dates" to out)
    }

    // PayeeApi
    get("$DDA/payee/") { c ->
        val statuses = (c.q("status") ?: "active,draft").split(',').map { it.trim().lowercase() }
        val items = c.search(c.data("payees").objects().filter { it.str("status")?.lowercase() in statuses }, "name", "description")
        c.page(items.sortedWith(compareBy({ it.str("status") }, { it.str("name")?.lowercase() })))
    }
    get("$DDA/payee/get_services") { c -> c.company.obj("payee_services") }
    get("$DDA/payee/{slug}") { c -> c.data("payees").bySlug(c.param("slug")) }
    post("$DDA/payee/") { c -> savePayee(c, null) }
    post("$DDA/payee/{slug}/update_payee/") { c -> savePayee(c, c.data("payees").bySlug(c.param("slug"))) }
    post("$DDA/payee/{slug}/delete_payee/") { c ->
        val payee = c.data("payees").bySlug(c.param("slug"))
        payee.set("status", "Deleted")
        c.data("scheduled_payments").objects().filter { it.str("payee_slug") == payee.str("slug") }.forEach { c.data("scheduled_payments").remove(it) }
        Unit
    }
    post("$DDA/payee/{slug}/activate_deleted/") { c -> c.data("payees").bySlug(c.param("slug")).set("status", "Active"); Unit }
    get("$DDA/rpps-biller") { c ->
        val term = listOfNotNull(c.q("search"), c.q("name")).firstOrNull { it.isNotBlank() }
        c.page(c.bank.db.arr("rpps_billers").objects().filter { term == null || it.str("name")!!.contains(term, true) || it.str("biller_aka").orEmpty().contains(term, true) })
    }
    post("$DDA/rpps-biller/verify_biller_zip_and_account_number/") { c ->
        val biller = c.bank.db.arr("rpps_billers").bySlug(c.body.str("biller_rpps_id").orEmpty(), "biller_rpps_id")
        val account = c.body.str("account_number").orEmpty()
        if (!Regex(biller.str("account_mask") ?: ".+").matches(account) || c.body.str("zip_code")?.length != 5) {
            throw Fail(400, jsonOf("error" to "unverified_zip_and_account_number", "detail" to "unverified_zip_and_account_number"))
        }
        page(listOf(jsonOf(
            "biller_rpps_id" to biller.str("biller_rpps_id"), "user_account_number" to account,
            "biller_business_name" to biller.str("name"), "biller_address_zip" to c.body.str("zip_code"),
            "biller_address_city" to biller.str("city"), "biller_address_country" to "US",
            "biller_address_line_1" to biller.str("address"), "biller_address_line_2" to null, "biller_address_state" to biller.str("state"),
        )))
    }

    // BillApi
    get("$DDA/bill_invoice/") { c ->
        val paid = c.q("table") == "paid"
        c.page(c.data("bills").objects().filter { (it.str("status") == "paid") == paid }.sortedBy { it.str("bill_due_date") })
    }
    get("$DDA/bill_invoice/{slug}") { c -> c.data("bills").bySlug(c.param("slug")) }
    post("$DDA/bill_invoice/") { c ->
        val uploaded = c.body.str("file_slug")?.let { s -> c.data("bills").objects().firstOrNull { it.str("slug") == s } }
        val bill = uploaded ?: JsonObject().set("slug", c.bank.slug("bill")).also { c.data("bills").add(it) }
        updateBill(c, bill)
        bill
    }
    patch("$DDA/bill_invoice/{slug}/") { c -> updateBill(c, c.data("bills").bySlug(c.param("slug"))); Unit }
    post("v3/user/{user}/document/upload/") { c ->
        val parts = c.multipart()
        val slug = c.bank.slug("bill")
        val name = parts.entries.firstOrNull { it.key != "category" }?.value ?: "invoice.pdf"
        c.data("bills").add(jsonOf(
            "slug" to slug, "status" to "draft", "invoice_files" to mapOf(slug to mapOf("file_name" to name, "file_type" to name.substringAfterLast('.'))),
            "ocr_data" to readInvoice(c, String(c.raw, Charsets.ISO_8859_1)),
        ))
        // The bank keeps the uploaded file (its bytes as ISO-8859-1 text) to serve its preview.
        c.filePart()?.let { c.bank.db.obj("bill_files").addProperty(slug, it) }
        jsonOf("slug" to slug)
    }
    get("$DDA/bill_invoice/{slug}/preview_invoice_file/") { c ->
        c.data("bills").bySlug(c.param("slug"))
        val file = c.bank.db.obj("bill_files").str(c.q("file_slug").orEmpty()) ?: notFound()
        Raw(file.toByteArray(Charsets.ISO_8859_1), if (file.startsWith("%PDF")) "application/pdf" else "application/octet-stream")
    }
    get("$DDA/bill_ocr/{slug}/status/") { c ->
        val bill = c.data("bills").bySlug(c.param("slug"))
        jsonOf("ocr_status" to if (bill.get("ocr_data")?.isJsonObject == true) "success" else "failed")
    }

    // InternationalApi
    get("$DDA/international/countries/") { c -> c.bank.db.arr("countries") }
    post("$DDA/international/payee/") { c ->
        val p = c.body.copy().set("slug", c.bank.slug("intl-payee")).set("status", "Active").set("success", true)
            .set("is_eligible_to_send_payment", true).set("default_payment_method", "international_payment")
            .set("availability", jsonOf("available" to true))
        val currencies = c.bank.db.arr("countries").objects().firstOrNull { it.str("country_code") == p.str("country") }?.obj("currencies")?.keySet().orEmpty()
        p.add("supported_international_currencies", JsonArray().apply { currencies.forEach { add(it) } })
        c.data("payees").add(p); p
    }
    post("$DDA/international/payee/{slug}/update_international_payee/") { c ->
        val p = c.data("payees").bySlug(c.param("slug"))
        // The bank keeps what it decides itself (slug, status, eligibility); the rest is the payee's details.
        c.body.entrySet().filter { it.key !in setOf("slug", "status", "is_eligible_to_send_payment", "success") }.forEach { (k, v) -> p.add(k, v) }
        p.set("success", true)
    }
    get("$DDA/international/payee/{slug}/get_payee_values_for_update/") { c ->
        val p = c.data("payees").bySlug(c.param("slug"))
        val values = p.get("dynamic_fields")?.takeIf { it.isJsonObject } ?: JsonObject()
        val country = p.str("target_country_code")?.takeIf { it.isNotEmpty() } ?: p.str("country")
        val currencies = c.bank.db.arr("countries").objects().firstOrNull { it.str("country_code") == country }?.obj("currencies")?.keySet().orEmpty()
        val fields = c.bank.db.arr("international_payee_fields").objects().filter { it.str("ext_field_key") != "transfer_purpose" }
        jsonOf(
            "form_values" to jsonOf("supported_international_currencies" to currencies.toList(),
                "is_eligible_to_send_payment" to p.bool("is_eligible_to_send_payment"),
                "dynamic_fields" to JsonObject().apply { currencies.forEach { add(it, values) } }),
            "dynamic_form_schema" to JsonObject().apply { currencies.forEach { add(it, jsonOf("fields" to fields)) } },
        )
    }
    post("$DDA/international/quote/") { c ->
        val b = c.body
        val currency = b.str("target_currency_code") ?: badRequest("target_currency_code is required")
        val rate = c.bank.db.obj("exchange_rates").get(currency)?.asDouble ?: badRequest("Currency not supported")
        val target = b.num("target_amount")
        val quote = jsonOf(
            "id" to c.bank.nextId(), "slug" to c.bank.slug("quote"), "exchange_rate" to rate.toString(),
            "expiration_dt" to java.time.LocalDateTime.now().plusMinutes(30).toString(),
            "estimated_delivery_dt" to "${c.businessDay(LocalDate.now(), 2)}T17:00:00",
            "target_amount" to target, "source_amount" to Math.round(target / rate * 100) / 100.0,
            "target_currency_code" to currency, "target_country_code" to b.str("target_country_code"),
            "display_quote_expiration_disclaimer" to true,
        )
        c.data("quotes").add(quote); quote
    }
    post("$DDA/international/quote/{slug}/patch_recipient_to_quote/") { c ->
        c.data("quotes").bySlug(c.param("slug")).set("payee_slug", c.body.str("payee_slug")); jsonOf("success" to true)
    }
    post("$DDA/international/quote/{slug}/update_quote_with_transfer_requirements/") { c ->
        val quote = c.data("quotes").bySlug(c.param("slug"))
        val values = quote.obj("transfer_requirement_values")
        c.body.obj("transfer_requirement_values").entrySet().forEach { (k, v) -> values.add(k, v) }
        jsonOf("success" to true)
    }
}

private fun savePayee(c: Call, existing: JsonObject?): JsonObject {
    val b = c.body
    val name = b.str("name")?.takeIf { it.isNotBlank() } ?: badRequest("name is required")
    val clash = c.data("payees").objects().any { it !== existing && it.str("name").equals(name, true) && it.str("status") != "Deleted" }
    if (clash) throw Fail(400, jsonOf("error" to "payee_name_already_exists", "detail" to "payee_name_already_exists"))
    listOf("ach_routing_number", "wire_routing_number").forEach { k ->
        b.str(k)?.takeIf { it.isNotEmpty() && !(it.length == 9 && it.all(Char::isDigit)) }?.let {
            throw Fail(400, jsonOf("error" to "invalid_routing_number", "detail" to "invalid_routing_number"))
        }
    }
    val payee = existing ?: JsonObject().also { c.data("payees").add(it) }
    b.entrySet().filter { it.key != "slug" }.forEach { (k, v) -> payee.add(k, v) }
    if (existing == null) payee.set("slug", c.bank.slug("payee")).set("payee_creation_type", "mobile")
    val complete = payee.str("encrypted_account_number") != null || payee.str("biller_rpps_id") != null || payee.str("address") != null
    payee.set("status", if (complete) "Active" else "Draft").set("success", true).set("is_eligible_to_send_payment", complete)
    // The bank picks a new payee's way of payment from the details it holds: its biller, its bank account or its address.
    if (payee.str("default_payment_method") == null) payee.set("default_payment_method", when {
        payee.str("biller_rpps_id") != null -> "e_payment"
        payee.str("encrypted_account_number") != null -> "ach_wire"
        payee.str("address") != null -> "check"
        else -> null
    })
    payee.set("availability", if (complete) jsonOf("available" to true)
        else jsonOf("available" to false, "reason" to "missing_details", "message" to "Add payment details"))
    return payee
}

/** The bill's OCR: reads the payee, amount, invoice number and due date out of the uploaded file's text; null when none is found. */
private fun readInvoice(c: Call, text: String): JsonObject? {
    val payee = c.data("payees").objects().firstOrNull { p -> p.str("name")?.let { text.contains(it, true) } == true }
    val amount = Regex("(?i)(?:amount due|total)[^0-9\\n]{0,20}([0-9][0-9,]*\\.[0-9]{2})").find(text)?.groupValues?.get(1)?.replace(",", "")?.toDouble()
    val number = Regex("(?i)invoice\\s*(?:#|no\\.?|number)\\s*:?\\s*([A-Z0-9][A-Z0-9-]*)").find(text)?.groupValues?.get(1)
    val due = Regex("(?i)due(?: date)?\\s*:?\\s*(\\d{4}-\\d{2}-\\d{2})").find(text)?.groupValues?.get(1)
    if (payee == null && amount == null && number == null && due == null) return null
    return jsonOf("payee" to payee?.str("slug"), "amount" to amount, "bill_number" to number, "bill_due_date" to due)
}

private fun updateBill(c: Call, bill: JsonObject) {
    val b = c.body
    listOf("bill_number", "payee_slug", "amount", "bill_due_date", "qbo_category_name", "qbo_category_id", "memo", "bill_target_currency_code", "status")
        .forEach { k -> b.get(k)?.let { bill.add(k, it) } }
    b.str("payee_slug")?.let { s -> bill.set("payee", c.data("payees").objects().firstOrNull { it.str("slug") == s }?.str("name")) }
}
