/*
 * Draws a model in a Rajawali scene as a body object with a lit Phong/Lambert material and an
 * optional transparent lens object. setObject clears the scene and the material list before
 * addObject adds the body. addLensObject adds the lens and keeps a reference to it for later
 * recolouring. Both add methods clear the scene's lights and re-add the same four lights created
 * in the constructor, so the lights never pile up. changeColor recolours every recorded body
 * material, and changeLensColor recolours the current lens.
 */
package cn.welronia.glass.render;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import cn.welronia.glass.R;
import cn.welronia.glass.util.Utils;

import java.util.ArrayList;

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.lights.PointLight;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.methods.SpecularMethod;
import org.rajawali3d.renderer.RajawaliRenderer;
import org.rajawali3d.scene.RajawaliScene;

public class Renderer extends RajawaliRenderer {
	private Context context;
	private final RajawaliScene scene;

	private DirectionalLight directionalLight1;
	private DirectionalLight directionalLight2;
	private PointLight pointLight1;
	private PointLight pointLight2;
	private Material material;
	/**
	 * Body colour that initMaterial gives each new material.
	 */
	private int mColor = Color.parseColor("#2b3135");
	/**
	 * Every body material added since the last setObject, so changeColor can recolour all of them
	 * later.
	 */
	private ArrayList<Material> materialList = new ArrayList<>();
	private Object3D mLensObject;
	/**
	 * Lens colour that addLensObject uses when it is passed -1; changeLensColor updates it.
	 */
	private int lensColor=Utils.getColor(R.color.shortlencolor);


	public Renderer(Context context) {
		super(context);
		this.context = context;
		scene = getCurrentScene();
		// 设置帧播放速率
		setFrameRate(60);
		// The lights must exist before any add method runs, because addLight adds these fields to
		// the scene.
		initLight();

	}

	/**
	 * Removes all previous objects and their materials before adding, so only this model stays in
	 * the scene.
	 */
	public void setObject(final Object3D object, final float scale) {
		getCurrentScene().clearChildren();
		// Clearing the list as well keeps changeColor from touching materials of removed objects.
		materialList.clear();
		addObject(object, scale);
	}



	/**
	 * Each call builds a fresh material through the material field and records it, so every body
	 * added since the last setObject follows changeColor. An exception is printed and swallowed,
	 * and the object is not added if the exception comes before addChild.
	 */
	public synchronized void addObject(Object3D object, float scale) {
		object.setScale(scale);
		// Clearing first keeps the four lights from being added again on every call.
		getCurrentScene().clearLights();
		addLight();
		try {
			initMaterial();
			Material material = this.material;
			materialList.add(material);
			object.setMaterial(material);
			getCurrentScene().addChild(object);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addLensObject(Object3D object, float scale,int color) {

		object.setScale(scale);
		getCurrentScene().clearLights();
		addLight();

		try {

			Material material = initMaterial2();
			// -1 keeps the previous lensColor, which is either the shortlencolor resource or the
			// last colour set.
			if (color!=-1){
				lensColor=color;
			}
			object.setTransparent(true);
			object.setColor(lensColor);
			object.setMaterial(material);
			getCurrentScene().addChild(object);

			// Kept so changeLensColor can recolour this lens; only the latest lens is held.
			mLensObject = object;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a fresh lens material on each call, with black ambient and base colour, Phong
	 * specular and Lambert diffuse.
	 */
	private Material initMaterial2(){
		Material material=new Material();
		material.setAmbientColor(0x000000);
		material.setSpecularMethod(new SpecularMethod.Phong());
		material.setDiffuseMethod(new DiffuseMethod.Lambert());
		material.enableLighting(true);
		material.setColor(0x000000);
		return material;
	}

	/**
	 * Recolours the material of every body added since the last setObject and skips null entries.
	 */
	public void changeColor(int color){
		for (Material m:materialList){
			if (m!=null)
			m.setColor(color);
		}
	}

	//换镜片颜色
	public void changeLensColor(int color){
		// Stored first, so a later addLensObject called with -1 uses this colour even when no lens
		// exists yet.
		lensColor=color;
		if(mLensObject!=null){
		mLensObject.setColor(color);
		mLensObject.setTransparent(true);}
	}

	private void addLight() {
		scene.addLight(directionalLight1);
		scene.addLight(directionalLight2);
		scene.addLight(pointLight1);
		scene.addLight(pointLight2);
	}



	private void initMaterial() {
		// new Material(true) turns on vertex colours, unlike the lens material.
		material=new Material(true);
		material.setAmbientColor(0x000000);
		material.setSpecularMethod(new SpecularMethod.Phong());
		material.setDiffuseMethod(new DiffuseMethod.Lambert());
		material.enableLighting(true);

		material.setColor(mColor);
	}


	private void initLight() {
		// Two white directional lights aim down -z from opposite x sides at power 0.4, and two
		// point lights sit at x -0.5 and z 6 and 12 at power 0.7.
		directionalLight1 = new DirectionalLight(-1f, 0, -1.0f);
		directionalLight1.setColor(1.0f, 1.0f, 1.0f);
		directionalLight1.setPower(0.4f);
		directionalLight2 = new DirectionalLight(1f, 0, -1.0f);
		directionalLight2.setColor(1.0f, 1.0f, 1.0f);
		directionalLight2.setPower(0.4f);
		pointLight1 = new PointLight();
		pointLight1.setPosition(-0.5, 0, 6);
		pointLight1.setPower(0.7f);
		pointLight2 = new PointLight();
		pointLight2.setPosition(-0.5, 0, 12);
		pointLight2.setPower(0.7f);
	}

	@Override
	public void initScene() {
		// Places the camera at z 16, in front of both point lights at z 6 and 12.
		getCurrentCamera().setZ(16);

	}

	@Override
	public void onRender(long elapsedTime, double deltaTime) {
		super.onRender(elapsedTime, deltaTime);

	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
								 float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	}

	@Override
	public void onTouchEvent(MotionEvent event) {


	}

}
