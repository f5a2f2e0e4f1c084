package deployment

/**
 * A row of the DatabaseDeployment table: the deployment a conversation was started under.
 */
data class DeploymentRecord(
    val developerName: String,
    val organizationId: String
)
