/*
 * Stand-in for the MascotCapsule Micro3D v3 Texture, which no registry serves: the project only
 * names the type.
 */
package com.mascotcapsule.micro3d.v3;

public class Texture {
}
