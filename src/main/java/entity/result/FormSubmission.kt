/*
 * Groups a base form result with nullable lists of errors, further results and warnings.
 */
package entity.result

class FormSubmission(
    val base: FormResultInfo,
    val errors: List<FormErrorInfo>?,
    val results: List<FormResultInfo>?,
    val warnings: List<FormErrorInfo>?
)
