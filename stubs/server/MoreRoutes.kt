// Stands in for the bank's API server: offers and promotions, payment links, documents and statements, international payee forms.
package bankserver

fun Router.moreRoutes() {
    // PromotionApi
    get("$CO/plans/get_active_company_plan_subscription_by_company/") { c -> jsonOf("plan_type" to c.company.str("plan_type")) }
    get("$CO/promotions/get_pre_approval_state/") { c -> jsonOf("state" to c.company.str("pre_approval_state")) }
    post("$CO/promotions/submit_pre_approval_data/") { c ->
        val income = c.body.num("annual_income_self_reported").takeIf { it > 0 } ?: badRequest("annual_income_self_reported is required")
        c.company.obj("settings").set("annual_income_self_reported", income)
        c.company.set("pre_approval_state", if (income >= c.company.num("pre_approval_min_income")) "credit_card_offer" else "in_review")
        Unit
    }
    get("$CO/offers/") { c -> c.page(c.company.arr("offers").objects().filter { !it.bool("is_client_dismissed") }) }
    post("$CO/offers/{offer}/create_cc_agreement_links_for_mobile/") { c ->
        c.company.arr("offers").bySlug(c.param("offer"))
        jsonOf("credit_card_cashback_guaranty" to "${c.bank.base}files/sample.pdf")
    }
    get("$CO/promotions/") { c -> c.page(c.company.arr("promotions").objects().filter { !it.bool("dismissed") }) }
    post("$CO/promotions/{promotion}/dismiss/") { c -> c.company.arr("promotions").bySlug(c.param("promotion")).set("dismissed", true); Unit }

    // PaymentLinkApi
    get("$MA/merchant-accounts/state/state/") { c ->
        c.company.obj("merchant_account").copy().set("balance", c.data("payment_links").objects().sumOf { it.obj("gross_sales").num("net_sales_amount") })
    }
    get("$MA/merchant-accounts/payment_link/") { c ->
        val items = c.search(c.data("payment_links").objects(), "title", "description").sortedByDescending { it.str("created") }
        // A link's gross_sales field carries its gross sales amount; the breakdown stays on the server.
        c.page(items.map { it.copy().set("gross_sales", it.obj("gross_sales").num("gross_sales_amount")) })
    }
    post("$MA/merchant-accounts/payment_link/add/") { c ->
        val b = c.body
        val ma = c.company.obj("merchant_account")
        val amount = b.num("amount").takeIf { it > 0 } ?: badRequest("A positive amount is required")
        if (amount > ma.num("payment_links_stripe_max_amount")) badRequest("Amount is above the payment link maximum")
        if (c.data("payment_links").objects().count { it.str("link_status") == "active" } >= ma.num("max_allowed_number_of_payment_links")) {
            badRequest("Maximum number of active payment links reached")
        }
        val slug = c.bank.slug("plink")
        val link = jsonOf(
            "slug" to slug, "link_status" to "active", "link" to "${c.bank.base}pay/$slug", "amount" to amount,
            "title" to (b.str("title") ?: badRequest("title is required")), "description" to b.str("description"), "created" to now(),
            "payment_methods" to b.get("payment_methods"), "provider" to (b.str("provider") ?: "stripe"),
            "gross_sales" to jsonOf("gross_sales_amount" to 0.0, "gross_sales_percent" to 0.0, "net_sales_amount" to 0.0, "net_sales_percent" to 0.0),
        )
        c.data("payment_links").add(link)
        link
    }
    post("$MA/merchant-accounts/payment_link/{link}/set_status/") { c ->
        val status = c.body.str("link_status")?.takeIf { it == "active" || it == "inactive" } ?: badRequest("link_status must be active or inactive")
        c.data("payment_links").bySlug(c.param("link")).set("link_status", status)
        jsonOf("link_status" to status)
    }
    post("$MA/merchant-accounts/payment_link/{link}/delete/") { c ->
        c.data("payment_links").remove(c.data("payment_links").bySlug(c.param("link"))); Unit
    }

    // DocumentService
    get("$CO/document/static_documents/") { c -> c.bank.db.arr("static_documents") }
    get("$CO/document/") { c ->
        val categories = (c.q("category__in") ?: c.q("category"))?.split(',')?.map { it.trim() }
        var items = c.company.arr("documents").objects().filter { categories == null || it.str("category") in categories }
        if (c.q("belrano_documents") == "true") items = items.filter { it.str("uploaded_by") == null }
        if (c.q("your_documents") == "true") items = items.filter { it.str("uploaded_by") != null }
        c.page(items.sortedByDescending { it.str("created") })
    }
    get("$DDA/bank_statement") { c ->
        c.page(c.data("bank_statements").objects().filter { it.str("account") == c.q("account") || c.q("account").isNullOrEmpty() }.sortedByDescending { it.str("created") })
    }
    get("$CC/credit-card/statements/") { c ->
        c.page(c.data("credit_card_statements").objects().filter { it.str("account") == c.q("account") || c.q("account").isNullOrEmpty() }.sortedByDescending { it.str("end_date") })
    }
    get("$CC/credit-card/statements/{statement}/download") { c ->
        c.data("credit_card_statements").bySlug(c.param("statement"), "bv_file_slug"); c.bank.pdf()
    }
    get("$DDA/deposit_account/get_belrano_bank_letter_pdf/") { c -> c.depositAccount(null); jsonOf("success" to true, "status" to "ready") }
    post("$DDA/deposit_account/download_pdf/") { c -> c.depositAccount(null); c.bank.pdf() }
    get("$DDA/deposit_account/download_pdf/") { c -> c.depositAccount(null); c.bank.pdf() }

    // The public page behind a payment link: a customer paying it adds to the link's sales
    get("pay/{link}", Access.PUBLIC) { c ->
        val link = c.bank.paymentLink(c.param("link"))
        Raw("<html><body><h1>${link.str("title")}</h1><p>${money(link.num("amount"))} USD</p><p>${link.str("link_status")}</p></body></html>")
    }
    post("pay/{link}", Access.PUBLIC) { c ->
        val link = c.bank.paymentLink(c.param("link"))
        if (link.str("link_status") != "active") badRequest("This payment link is not active")
        val sales = link.obj("gross_sales")
        sales.set("gross_sales_amount", sales.num("gross_sales_amount") + link.num("amount"))
            .set("net_sales_amount", sales.num("net_sales_amount") + link.num("amount") * 0.97)
        log("payment link ${link.str("slug")} paid: ${money(link.num("amount"))}")
        Unit
    }

    // InternationalApi: payee form fields and checks
    get("$DDA/international/payeefields/") { c ->
        val country = c.bank.db.arr("countries").bySlug(c.q("country") ?: badRequest("country is required"), "country_code")
        payeeFields(c, country)
    }
    post("$DDA/international/payeefields/refresh/") { c ->
        val currency = c.q("target") ?: badRequest("target is required")
        jsonOf("fields" to c.bank.db.arr("international_payee_fields"), "static_fields" to emptyList<Any>(), "currency" to currency)
    }
    post("$DDA/international/fieldvalidation/") { c ->
        val field = c.bank.db.arr("international_payee_fields").objects().firstOrNull { it.str("ext_field_key") == c.body.str("param") }
        val regex = field?.str("regex_to_validate")
        val ok = regex == null || Regex(regex).matches(c.body.str("value").orEmpty())
        jsonOf("success" to ok, "error" to if (ok) null else "${field?.str("suggested_display_label")} is not valid")
    }
    post("$DDA/international/transfer-requirements/") { c ->
        val id = c.body.str("quote_id") ?: c.body.str("quote_slug")
        val quote = id?.let { q -> c.data("quotes").objects().firstOrNull { it.str("slug") == q || it.str("id") == q } }
        val needed = (quote?.num("source_amount") ?: 0.0) > 10000
        val answered = quote?.obj("transfer_requirement_values")?.has("transfer_purpose") == true
        jsonOf(
            "requirements_complete" to (!needed || answered),
            "transfer_requirements" to if (needed && !answered) c.bank.db.arr("international_payee_fields").objects().filter { it.str("ext_field_key") == "transfer_purpose" } else emptyList<Any>(),
            "errors" to emptyList<Any>(),
        )
    }
}

private fun payeeFields(c: Call, country: com.google.gson.JsonObject) = com.google.gson.JsonObject().apply {
    country.obj("currencies").entrySet().forEach { (code, name) ->
        add(code, jsonOf("recipient_type" to code, "recipient_display_title" to name.asString,
            "fields" to c.bank.db.arr("international_payee_fields").objects().filter { it.str("ext_field_key") != "transfer_purpose" }))
    }
    // The payee's own fields: the post code follows the country's format.
    add("static_fields", com.google.gson.JsonArray().apply {
        c.bank.db.arr("international_recipient_fields").objects().map { it.copy() }.forEach { field ->
            if (field.str("bv_unique_key") == "address.postCode") field.set("regex_to_validate", country.str("postcode_regex"))
            add(field)
        }
    })
}

private fun Bank.paymentLink(slug: String) = db.arr("companies").objects()
    .flatMap { it.obj("data").arr("payment_links").objects() }.firstOrNull { it.str("slug") == slug } ?: notFound()

/** Helper so test code can read a company's collection by name. */
fun BankServer.collection(company: String, name: String) = bank.company(company).obj("data").arr(name)
