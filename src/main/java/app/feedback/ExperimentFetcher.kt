/*
 * Turns bytes stored under the "exp" key into an ExperimentData proto. It first calls sdk.f() and,
 * unless f_3 is INITIALIZED, c_3.b(); then it parses the bytes and makes each parsed entry one
 * experiment definition, keyed by j, with arm k and tags l.
 */
package app.feedback

import b.d.b0.j0
import b.d.y.h1
import com.briralix.service.proto.ExperimentStorage.ExperimentData
import com.briralix.service.proto.ExperimentStorage.ExperimentSetup
import java.io.IOException

class ExperimentFetcher: ExperimentDataSource {

  override suspend fun fetchExperimentData(): ExperimentData {
    val sdk = j0.g
    sdk.f()
    if (sdk.f_3 != j0.c.INITIALIZED) {
      sdk.c_3.b()
    }
    val arms = try {
      // Stored experiment arms, read under the "exp" key
      val bytes = h1.c().b(b.d.g0.e.k, "exp")
      if (bytes == null) null else b.d.d0.s_2.i(b.d.g0.f.j, bytes) as b.d.g0.f
    } catch (e: b.d.e0.a) {
      // Failures surface as IOException wrapping the b.d.e0.a.
      throw IOException(e)
    }
    val armDefinitions = arrayListOf<b.d.a0.b_2>().apply {
      // If nothing is stored under "exp", arms is null and no arm is added.
      arms?.i?.forEach { setup ->
        val armDefinition = b.d.a0.b_2()
        armDefinition.a = setup.j
        armDefinition.b = setup.k
        armDefinition.c = setup.l
        add(armDefinition)
      }
    }
    val experimentData = ExperimentData.newBuilder().apply {
      // Definitions are a map keyed by a, so a duplicate key keeps the later arm; with no arms the
      // result is empty data.
      armDefinitions.forEach { armDefinition ->
        putExperimentDefinition(
          armDefinition.a,
          ExperimentSetup.newBuilder()
            .setArm(armDefinition.b)
            .addAllTag((armDefinition.c as List<Int>))
            .build()
        )
      }
    }.build()
    return experimentData
  }
}
