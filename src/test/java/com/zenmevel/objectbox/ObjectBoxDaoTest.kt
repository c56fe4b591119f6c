/*
 * Exercises the ObjectBox data layer through SceneDataExt and AnalysisExt against a real store
 * opened on Robolectric's application context. Each test starts from a freshly initialised store,
 * and the store's files are deleted afterwards, so no rows carry over from one test to the next.
 * The first test checks that scene lookups, updates, prefix filtering and clearing are keyed on
 * device, title and type, so device AA's changes never touch device BB. The second test checks
 * that an analysis's nodes are saved through its to-many relation and point back at their parent's
 * id.
 */
package com.zenmevel.objectbox

import com.zenmevel.objectbox.model.AnalysisData
import com.zenmevel.objectbox.model.AnalysisItem
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.AnalysisExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ObjectBoxDaoTest {

    @Before
    fun openStore() = ObjectBox.init(RuntimeEnvironment.getApplication())

    @After
    fun closeStore() {
        ObjectBox.boxStore.close()
        // Close must come first, because ObjectBox deletes a store's files only once the store is
        // closed.
        ObjectBox.boxStore.deleteAllFiles()
    }

    @Test
    fun scenesAreStoredUpdatedFilteredAndClearedPerDevice() {
        SceneDataExt.insertList(
            listOf(
                SceneData(title = "Movie", device = "AA", type = 1),
                SceneData(title = "Movie_2", device = "AA", type = 1),
                SceneData(title = "Movies", device = "AA", type = 1),
                SceneData(title = "Movie", device = "BB", type = 1)
            )
        )

        SceneDataExt.updateItem("AA", "Movie", 1) { scene -> put(scene!!.apply { frame = 25 }) }
        assertEquals(25, SceneDataExt.findScene("AA", "Movie", 1)!!.frame)
        assertEquals(0, SceneDataExt.findScene("BB", "Movie", 1)!!.frame)
        assertNull(SceneDataExt.findScene("AA", "Movie", 2))

        // Of AA's three scenes, only Movie and Movie_2 are expected to match "Movie"; Movies is
        // expected to be left out, and so is BB's Movie.
        assertEquals(listOf("Movie", "Movie_2"), SceneDataExt.filterScenes("AA", 1, "Movie").map { it.title }.sorted())

        SceneDataExt.clear("AA")
        assertEquals(0, SceneDataExt.findList("AA", 1).size)
        assertEquals(1, SceneDataExt.findList("BB", 1).size)
    }

    @Test
    fun analysisKeepsItsNodesThroughTheRelation() {
        val data = AnalysisData(device = "AA")
        data.nodes.addAll(listOf(AnalysisItem(x = 1, y = 2, index = 0), AnalysisItem(x = 3, y = 4, index = 1)))
        val id = AnalysisExt.insertData(data)

        val stored = ObjectBox.boxStore.boxFor(AnalysisData::class.java).get(id)
        assertEquals(listOf(0, 1), stored.nodes.map { it.index }.sorted())
        assertEquals(id, stored.nodes.first().parent.targetId)
    }
}
